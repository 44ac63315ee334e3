/*
 * Template for config parsers: parse lets the subclass wrap the stream through getParser, hands
 * the result to doParse, and closes the stream in a finally block. A null stream or an IOException
 * while parsing yields null instead of a map, so callers must check for null.
 */
package com.android.dress.library.simple.parser;

import com.android.dress.library.simple.bean.DressItemInfoWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class Parser<P> {

	public Map<String, List<DressItemInfoWrapper>> parse(InputStream inputStream) {

		Map<String, List<DressItemInfoWrapper>> result = null;

		if (inputStream != null) {
			try {
				result = doParse(getParser(inputStream));
			} catch (IOException e) {
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	public abstract Map<String, List<DressItemInfoWrapper>> doParse(P parser) throws IOException;

	protected abstract P getParser(InputStream inputStream);
}
