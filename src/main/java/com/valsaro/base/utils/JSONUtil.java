/*
 * Runs a caller-supplied Parser over a JSON string and converts any JSONException into a
 * SohuParseException that carries the raw content, so callers handle only that one exception type.
 */
package com.valsaro.base.utils;

import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.parser.Parser;

import org.json.JSONException;

/**
 * 统一的json接口<br>
 * 需要自定义一个Parser类作为处理数据的方法<br>
 */
public class JSONUtil {
	

	/**
	 * 将json数据转换为对象，调用统一接口统一处理JSONException
	 */
	public static <T> T consume(Parser<T> parser,String jsonContent) throws SohuParseException{
		try{
			return parser.parse(jsonContent);
		}catch (JSONException e) {
			SdkLogger.e(e.getMessage(),e);
			throw new SohuParseException("error parse JSON content:"+jsonContent);
		}
	}
	
}
