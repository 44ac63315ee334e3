/*
 * Reads a JSON stream of dress components into lists grouped by each component's categoryid
 * string. The constructor seeds an empty list for every name in Globals.dressType, so that array
 * must already be filled when the parser is built; a component whose category is not among them
 * gets a new list added on the fly. doParse passes one streaming JsonReader down through the
 * nested read methods in document order: root object, components array, each component, its
 * component_version array, then each version's outfits array. The map is an instance field, so a
 * second doParse on the same instance appends to the same lists.
 */
package com.android.dress.library.simple.parser;

import com.android.dress.library.simple.Globals;
import com.android.dress.library.simple.bean.DressItemInfoWrapper;
import com.android.dress.library.simple.bean.DressTextureInfoWrapper;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONParser extends Parser<JsonReader> {

	/**
	 * Category name to components in array order; returned directly by doParse rather than copied.
	 */
	private Map<String, List<DressItemInfoWrapper>> items = new HashMap<String, List<DressItemInfoWrapper>>();


	public JSONParser() {
		// Globals.dressType is filled by XMLConfigParser from the dressType element.
		for (int i = 0; i < Globals.dressType.length; i++) {
			items.put(Globals.dressType[i], new ArrayList<DressItemInfoWrapper>());
		}
	}

	@Override
	public Map<String, List<DressItemInfoWrapper>> doParse(JsonReader parser) throws IOException {

		parser.beginObject();
		// the root object holds a single named array of components
		parser.nextName();

		readComponentsArray(parser);

		parser.endObject();
		// Closing the JsonReader also closes the wrapped reader and stream; Parser.parse closes
		// the stream again in its finally block.
		parser.close();

		return items;

	}

	@Override
	protected JsonReader getParser(InputStream inputStream) {

		// No charset is given, so the platform default charset decodes the bytes.
		return new JsonReader(new InputStreamReader(inputStream));

	}

	public void readComponentsArray(JsonReader parser) throws IOException {

		parser.beginArray();
		while (parser.hasNext()) {
			DressItemInfoWrapper itemInfo = readComponent(parser);
			// An unknown category starts a new list holding just this component, and later
			// components of that category join it.
			List<DressItemInfoWrapper> dress = items.get(itemInfo.category);
			if (dress != null) {
				dress.add(itemInfo);
			} else {
				List<DressItemInfoWrapper> dressOther = new ArrayList<DressItemInfoWrapper>();
				dressOther.add(itemInfo);
				items.put(itemInfo.category, dressOther);
			}
		}
		parser.endArray();

	}

	public DressItemInfoWrapper readComponent(JsonReader parser) throws IOException {

		DressItemInfoWrapper nodeInfo = new DressItemInfoWrapper();
		String name;
		parser.beginObject();
		while (parser.hasNext()) {
			name = parser.nextName();
			if (name.equals("iconname")) {
				nodeInfo.icon = parser.nextString();
			} else if (name.equals("categoryid")) {
				nodeInfo.category = parser.nextString();
			} else if (name.equals("component_version")) {
				readComponentVersionArray(parser, nodeInfo);
			} else if (name.equals("componentid")) {
				nodeInfo.id = parser.nextInt();
			} else if (name.equals("hsv")) {
				// The hsv value is one comma-separated string, e.g. "30,50,80" gives hue 30,
				// saturation 50, brightness 80; fewer than three parts or spaces around numbers
				// throw a runtime exception, which Parser.parse does not catch.
				String[] hsbArray = parser.nextString().split(",");
				nodeInfo.hue = Integer.parseInt(hsbArray[0]);
				nodeInfo.saturation = Integer.parseInt(hsbArray[1]);
				nodeInfo.brightness = Integer.parseInt(hsbArray[2]);
			} else {
				// skipValue skips a whole nested object or array, keeping the reader aligned on
				// the next key.
				parser.skipValue();
			}
		}
		parser.endObject();

		return nodeInfo;
	}

	public void readComponentVersionArray(JsonReader parser, DressItemInfoWrapper nodeInfo) throws IOException {

		parser.beginArray();
		while (parser.hasNext()) {
			readComponentVersion(parser, nodeInfo);
		}
		parser.endArray();

	}

	/**
	 * A version object contributes only its outfits array; every other key is skipped.
	 */
	public void readComponentVersion(JsonReader parser, DressItemInfoWrapper nodeInfo) throws IOException {

		String name;
		parser.beginObject();
		while (parser.hasNext()) {
			name = parser.nextName();
			if (name.equals("outfits")) {
				readOutfitArray(parser, nodeInfo);
			} else {
				parser.skipValue();
			}
		}
		parser.endObject();

	}

	public void readOutfitArray(JsonReader parser, DressItemInfoWrapper nodeInfo) throws IOException {

		// textures is replaced for each outfits array, so if several versions carry outfits only
		// the last version's textures remain.
		nodeInfo.textures = new ArrayList<DressTextureInfoWrapper>();
		parser.beginArray();
		while (parser.hasNext()) {
			readOutfit(parser, nodeInfo.textures);
		}
		parser.endArray();

	}

	public void readOutfit(JsonReader parser, List<DressTextureInfoWrapper> container) throws IOException {

		DressTextureInfoWrapper dressTextureInfoWrapper = new DressTextureInfoWrapper();
		String name;
		parser.beginObject();
		while (parser.hasNext()) {
			name = parser.nextName();
			if (name.equals("origin")) {
				String positionString = parser.nextString();
				// The first and last characters of origin are dropped, e.g. "{12.5,40}" becomes
				// "12.5,40" and then position {12.5f, 40f}.
				String[] positionArray = positionString.substring(1, positionString.length() - 1).split(",");
				dressTextureInfoWrapper.position = new float[] { Float.parseFloat(positionArray[0]),
						Float.parseFloat(positionArray[1]) };
			} else if (name.equals("imagename")) {
				dressTextureInfoWrapper.name = parser.nextString();
			} else if (name.equals("level")) {
				// level is stored unchanged as order; nothing here sorts the textures by it.
				dressTextureInfoWrapper.order = parser.nextInt();
			} else {
				parser.skipValue();
			}
		}
		parser.endObject();

		// Added only after its object closes, so the container follows the outfits array order.
		container.add(dressTextureInfoWrapper);

	}
}
