/*
 * Checks the two parsers that loading rests on. XMLConfigParser is driven by a plain SAX parser
 * over an inline config, and the models it returns and the static Globals it writes are read back.
 * JSONParser turns an inline components document into dress items keyed by category. The expected
 * numbers show the coordinate scale: each config coordinate comes back at three quarters, so 100
 * becomes 75 and -8 becomes -6.
 */
package com.android.dress.library.simple.parser;

import static org.junit.Assert.*;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.ModelBean;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/** The config XML and dress JSON rules that loading rests on. */
public class ParserTest {

	/**
	 * Hands the inline text to the parsers as UTF-8 bytes.
	 */
	private static ByteArrayInputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void xmlConfig_scalesCoordinatesAndReadsLocksDefaultsTypesSkuAndRestore() throws Exception {
		// The first model is locked by iap="true" and has defaults. The second has neither, so its
		// lock stays false and its default map stays null.
		String xml = "<config><dressType>hair,top</dressType><iap>sku1</iap><restore x=\"8\" y=\"4\">r.png,r2.png</restore>"
				+ "<model name=\"7\" iap=\"true\" x=\"100\" y=\"40\" offsetX=\"4\" offsetY=\"-8\"><json>j.json</json>"
				+ "<chooseIcon x=\"20\" y=\"12\">a.png,b.png</chooseIcon><defaultDress><item dressType=\"hair\">1</item>"
				+ "<item dressType=\"top\">3,4</item></defaultDress></model>"
				+ "<model name=\"8\" x=\"0\" y=\"0\" offsetX=\"0\" offsetY=\"0\"><json>k.json</json></model></config>";
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		XMLConfigParser handler = new XMLConfigParser();
		f.newSAXParser().parse(stream(xml), handler);

		List<ModelBean> models = handler.getModels();
		assertEquals(2, models.size());
		ModelBean m = models.get(0);
		assertTrue(m.isLock());
		assertEquals(75f, m.getX(), 0.001f);
		assertEquals(30f, m.getY(), 0.001f);
		assertEquals(-6f, m.getOffsetY(), 0.001f);
		assertEquals(15f, m.getChooseX(), 0.001f);
		assertArrayEquals(new String[] { "a.png", "b.png" }, m.getChooseIMG());
		assertEquals("j.json", m.getJson());
		assertArrayEquals(new int[] { 3, 4 }, m.getDefaultDress().get("top"));
		assertArrayEquals(new int[] { 1 }, m.getDefaultDress().get("hair"));
		assertFalse(models.get(1).isLock());
		assertNull(models.get(1).getDefaultDress());
		// The dress types, the purchase SKU and the restore button are not returned; the parser
		// writes them into static Globals as it goes.
		assertArrayEquals(new String[] { "hair", "top" }, Globals.dressType);
		assertEquals("sku1", Globals.STR_PURCHASE);
		assertEquals(6f, Globals.restoreButton.getX(), 0.001f);
		assertArrayEquals(new String[] { "r.png", "r2.png" }, Globals.restoreButton.getImages());
	}

	@Test
	public void json_keepsEveryTypeFilesUnknownOnesAndReadsHsvOriginAndTheLastOutfits() {
		// The known types are set before parsing. hair and shoes have no components yet still get
		// empty lists, while wings, not in the list, is kept under its own key.
		Globals.dressType = new String[] { "hair", "top", "shoes" };
		// Only the last component version is read, so the outfit named old is dropped. An origin
		// such as {12.5,30} becomes a float pair, and hsv 12,40,-5 becomes hue, saturation and
		// brightness.
		String json = "{\"components\":[{\"componentid\":5,\"categoryid\":\"top\",\"iconname\":\"t\",\"hsv\":\"12,40,-5\","
				+ "\"extra\":[1],\"component_version\":[{\"outfits\":[{\"imagename\":\"old\",\"origin\":\"{1,2}\",\"level\":3}]},"
				+ "{\"outfits\":[{\"imagename\":\"a\",\"origin\":\"{12.5,30}\",\"level\":7},{\"imagename\":\"b\",\"origin\":\"{0,0}\"}]}]},"
				+ "{\"componentid\":6,\"categoryid\":\"wings\",\"component_version\":[]}]}";
		Map<String, List<DressItemInfoWrapper>> items = new JSONParser().parse(stream(json));

		assertTrue(items.get("hair").isEmpty());
		assertTrue(items.get("shoes").isEmpty());
		assertEquals(6, items.get("wings").get(0).id);
		DressItemInfoWrapper top = items.get("top").get(0);
		assertEquals(5, top.id);
		assertEquals("t", top.icon);
		assertEquals(12, top.hue);
		assertEquals(40, top.saturation);
		assertEquals(-5, top.brightness);
		assertEquals(2, top.textures.size());
		assertEquals("a", top.textures.get(0).name);
		assertArrayEquals(new float[] { 12.5f, 30f }, top.textures.get(0).position, 0);
		assertEquals(7, top.textures.get(0).order);
		// A null stream yields null, not an empty map.
		assertNull(new JSONParser().parse(null));
	}
}
