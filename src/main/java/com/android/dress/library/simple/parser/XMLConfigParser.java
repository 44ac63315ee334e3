/*
 * SAX handler that turns the layout config XML into ModelBean objects and sets several Globals as
 * side effects. startElement clears the shared text buffer and reads attributes, characters
 * appends element text, and endElement consumes that text, so each element's text is only what
 * follows its own start tag. The model field holds the current model from its start tag until its
 * end tag adds it to the list returned by getModels, so json, chooseIcon and defaultDress must sit
 * inside a model element. Every coordinate is multiplied by Globals.COORD_SCALE.
 */
package com.android.dress.library.simple.parser;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.ModelBean;
import com.android.dress.library.simple.bean.RestoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLConfigParser extends DefaultHandler {
	private List<ModelBean> models = new ArrayList<ModelBean>();
	private ModelBean model;
	/**
	 * Text of the element being read; emptied at each start tag, because characters may be called
	 * several times per element.
	 */
	private StringBuffer chars = new StringBuffer();
	/**
	 * A fresh map per defaultDress element, keyed by each item's dressType attribute.
	 */
	private Map<String, int[]> defaultDress;
	/**
	 * dressType attribute of the current item, used as the map key when that item ends.
	 */
	private String defaultDressType;

	private static final String STR_MODEL = "model";
	private static final String STR_X = "x";
	private static final String STR_Y = "y";
	private static final String STR_NAME = "name";
	private static final String STR_JSON = "json";
	private static final String STR_CHOOSEICON = "chooseIcon";
	private static final String STR_PURCHASE = "iap";
	private static final String STR_DEFAULTDRESS = "defaultDress";
	private static final String STR_ITEM = "item";
	private static final String STR_DRESSTYPE = "dressType";
	private static final String STR_RESTORE = "restore";
	private static final String STR_OFFSETX = "offsetX";
	private static final String STR_OFFSETY = "offsetY";

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		chars.delete(0, chars.length());
		// Elements are matched by localName, which SAX fills in when the parser is namespace
		// aware.
		if (localName.equals(STR_MODEL)) {
			// x, y, offsetX and offsetY must all be present, since Float.parseFloat(null) throws;
			// a missing iap attribute parses to false. For example x="100" is stored as 100 *
			// COORD_SCALE.
			model = new ModelBean(Boolean.parseBoolean(attributes.getValue(STR_PURCHASE)),
					Float.parseFloat(attributes.getValue(STR_X)) * Globals.COORD_SCALE,
					Float.parseFloat(attributes.getValue(STR_Y)) * Globals.COORD_SCALE, attributes.getValue(STR_NAME));
			model.setOffsetX(Float.parseFloat(attributes.getValue(STR_OFFSETX)) * Globals.COORD_SCALE);
			model.setOffsetY(Float.parseFloat(attributes.getValue(STR_OFFSETY)) * Globals.COORD_SCALE);
		} else if (localName.equals(STR_JSON)) {
			// the json text is read in endElement
		} else if (localName.equals(STR_CHOOSEICON)) {
			model.setChooseX(Float.parseFloat(attributes.getValue(STR_X)) * Globals.COORD_SCALE);
			model.setChooseY(Float.parseFloat(attributes.getValue(STR_Y)) * Globals.COORD_SCALE);
		} else if (localName.equals(STR_DEFAULTDRESS)) {
			// item elements must sit inside defaultDress, because their end tag puts into this
			// map.
			defaultDress = new HashMap<String, int[]>();
		} else if (localName.equals(STR_ITEM)) {
			defaultDressType = attributes.getValue(STR_DRESSTYPE);
		} else if (localName.equals(STR_RESTORE)) {
			// Restore button settings are global rather than per model; a later restore element
			// replaces them.
			Globals.restoreButton = new RestoreBean();
			Globals.restoreButton.setX(Float.parseFloat(attributes.getValue(STR_X)) * Globals.COORD_SCALE);
			Globals.restoreButton.setY(Float.parseFloat(attributes.getValue(STR_Y)) * Globals.COORD_SCALE);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals(STR_MODEL)) {
			models.add(model);
		} else if (localName.equals(STR_JSON)) {
			model.setJson(chars.toString());
		} else if (localName.equals(STR_CHOOSEICON)) {
			// chooseIcon text is a comma-separated list, e.g. "a.png,b.png" gives two image names.
			model.setChooseIMG(chars.toString().split(","));
		} else if (localName.equals(STR_DRESSTYPE)) {
			// Here dressType is an element whose text lists the categories, e.g. "hair,top" gives
			// two; on item it is an attribute instead.
			Globals.dressType = chars.toString().split(",");
		} else if (localName.equals(STR_DEFAULTDRESS)) {
			if (defaultDress != null) {
				model.setDefaultDress(defaultDress);
			}
		} else if (localName.equals(STR_ITEM)) {
			// Item text "3,0,12" becomes int[]{3, 0, 12} under the item's dressType; a repeated
			// dressType overwrites the earlier entry.
			String[] dress = chars.toString().split(",");
			int[] _dress = new int[dress.length];
			for (int i = 0; i < dress.length; i++) {
				_dress[i] = Integer.parseInt(dress[i]);
			}
			defaultDress.put(defaultDressType, _dress);
		} else if (localName.equals(STR_PURCHASE)) {
			// The iap element's text is the global product id that purchase results compare their
			// sku against, unlike the boolean iap attribute on model.
			Globals.STR_PURCHASE = chars.toString();
		} else if (localName.equals(STR_RESTORE)) {
			// Comma-separated images; BaseChooseScene uses the first one as the button sprite.
			Globals.restoreButton.setImages(chars.toString().split(","));
		}
	}

	public List<ModelBean> getModels() {
		return models;
	}

}
