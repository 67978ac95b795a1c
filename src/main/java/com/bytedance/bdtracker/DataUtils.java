/*
 * Static helpers that convert loosely typed values to strings, numbers, booleans, arrays, lists
 * and JSON, and that test URLs and characters. Most helpers return the input, a caller-supplied
 * default or null instead of throwing, and parse failures are logged through DspLogger. The list,
 * array and JSON converters share one rule: null or empty input gives null, and empty strings
 * inside are dropped.
 */
package com.bytedance.bdtracker;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {

	/**
	 * An invalid regex is caught and logged, and str is returned unchanged; a null or empty str is
	 * returned as is.
	 */
	public static String replaceRegex(String str, String regex, String replaceTarget) {
		if(TextUtils.isEmpty(str))
			return str;
		try {
			return str.replaceAll(regex, replaceTarget);
		} catch (Throwable e) {
			DspLogger.printStackTrace(e);
		}
		return str;
	}

	/**
	 * Null becomes the empty string; for example "  AbC " becomes "abc". toLowerCase uses the
	 * default locale.
	 */
	public static String toLowerTrimmedString(Object obj) {
		if(obj == null)
			obj = "";

		return obj.toString().trim().toLowerCase();
	}

	public static String toTrimmedString(Object obj) {
		if(obj == null)
			obj = "";

		return obj.toString().trim();
	}

	/** 去除字符串左右两端空格 */
	public static String trimString(String src) {
		if(TextUtils.isEmpty(src))
			return src;
		
		return src.trim();
	}
	

	public static Integer toInteger(Object obj, Integer defaultValue) {
		
		// Stays defaultValue unless isNumeric accepts obj and Integer.valueOf parses the text; a
		// parse exception is swallowed without logging.
		Integer result = defaultValue;

		try {
			if(obj != null && isNumeric(obj)) {
				String str = obj.toString().replaceAll("", "");
				if(str.length() > 0)
					result = Integer.valueOf(str);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Trims first, so " 1.5 " gives 1.5; unparsable text is logged and gives defaultValue, while
	 * null gives defaultValue without logging.
	 */
	public static Float toFloat(Object obj, Float defaultValue) {
		if(null != obj) {
			try {
				return Float.valueOf(toTrimmedString(obj));
			} catch (Throwable e) {
				DspLogger.error(DspLogger.TAG_UTILS, ""+ obj +"]转换成Float类型异常.", e);
			}
		}
		return defaultValue;
	}
	
	public static Long toLong(Object obj, Long defaultValue) {
		if(null != obj) {
			try {
				return Long.valueOf(toTrimmedString(obj));
			} catch (Throwable e) {
				DspLogger.error(DspLogger.TAG_UTILS, ""+ obj +"]转换成Long类型异常.", e);
			}
		}
		return defaultValue;
	}
	
	/**
	 * Boolean.valueOf does not throw, so any text other than "true" in any case gives false, and
	 * defaultValue is returned only for null.
	 */
	public static Boolean toBoolean(Object obj, Boolean defaultValue) {
		if(null != obj) {
			try {
				return Boolean.valueOf(toTrimmedString(obj));
			} catch (Throwable e) {
				DspLogger.error(DspLogger.TAG_UTILS, ""+ obj +"]转换成Boolean类型异常.", e);
			}
		}
		return defaultValue;
	}

	
	public static boolean isNumeric(Object obj) {
		if(obj == null)
			return false;
		String numeric = obj.toString().replaceAll("", "");
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(numeric);
		return matcher.matches();
	}

	/**
	 * Copies in list order; a null or empty list gives null rather than an empty array.
	 */
	public static String[] toArray(List<String> list) {
		if(null != list && !list.isEmpty()) {
	        String[] result = new String[list.size()];
	        for(int i = 0; i < list.size(); ++i) {
	            result[i] = list.get(i);
	        }
	        return result;
		} else {
			return null;
		}
    }
    
    /** 将List中的内容以指定分隔符splitSeparator拼成一行*/
    public static String join(List<String> stringList, String splitSeparator) {
    	
    	// An empty separator falls back to ",", and empty elements are skipped so separators never
    	// double up.
    	if(null != stringList && !stringList.isEmpty()) {
	    	if(TextUtils.isEmpty(splitSeparator))
	    		splitSeparator = ",";	
	        StringBuffer sb = new StringBuffer();
	        for(String str : stringList) {	        	
	        	if(!TextUtils.isEmpty(str)) {
			        sb.append(str);
			        sb.append(splitSeparator);
	        	}
	        }
	        
	        if(sb.length() > 0) {
		        // Drops the trailing separator: ["a","","b"] with "-" builds "a-b-" and trims it
		        // to "a-b". A list of only empty strings gives "" rather than null.
		        sb.setLength(sb.length() - splitSeparator.length());
	        }
	        
	        return sb.toString();
    	} else {
    		return null;
    	}
    }
    
    /** 将输入的字符串数组中非空数据元素转换成List*/
    public static List<String> toList(String[] strArray) {
    	// An array holding only empty strings gives an empty list, while null or a zero-length
    	// array gives null.
    	if(null != strArray && strArray.length > 0) {
    		List<String> result = new ArrayList<String>();
    		for(String str : strArray) {
    			if(!TextUtils.isEmpty(str))
    				result.add(str);
    		}
    		return result;
    	} else {
    		return null;
    	}
    }
    
    public static JSONArray toJsonArray(List<String> stringList) {
    	// A non-empty list of only empty strings gives an empty JSONArray, not null.
    	if(null != stringList && !stringList.isEmpty()) {
    		JSONArray result = new JSONArray();
    		for(String str : stringList) {
    			if(TextUtils.isEmpty(str))
    				continue;
    			result.put(str);
    		}
    		return result;
    	} else {
    		return null;
    	}
    }
    
    public static List<String> toStringList(JSONArray jsonArray) {
    	if(null != jsonArray && jsonArray.length() > 0) {
    		List<String> result = new ArrayList<String>();
    		for(int index = 0; index < jsonArray.length(); index++) {
    			try {
    				// optString turns numbers and other values into their text form, so non-string
    				// entries are kept as text.
    				String str = jsonArray.optString(index);
					if(!TextUtils.isEmpty(str))
						result.add(str);
				} catch (Exception e) {
					DspLogger.printStackTrace(e);
				}
    		}
    		return result;
    	} else {
    		return null;
    	}
    }
    
    


	/**
	 * Each key must parse as a decimal long and each value must be a JSON array. An entry that
	 * fails either way is logged and skipped while the rest are kept. An empty array still
	 * produces an entry with an empty list.
	 */
	public static Map<Long, List<String>> parseLongKeyedMap(JSONObject jsonObj) {
		
		if(null == jsonObj)
			return null;
		
		Map<Long, List<String>> result = new HashMap<Long, List<String>>();
		try {
			Iterator<?> keys = jsonObj.keys();   
	        while(keys.hasNext()) {
	        	try {
					String key = (String) keys.next();
					if(TextUtils.isEmpty(key))
						continue;
					// optString gives the array as JSON text, which is parsed again here.
					JSONArray valJson = new JSONArray(jsonObj.optString(key, ""));
					List<String> valList = new ArrayList<String>();
					for(int index = 0; index < valJson.length(); ++index) {
						if(TextUtils.isEmpty(valJson.optString(index, null)))
							continue;
						
						valList.add(valJson.optString(index, ""));
					}
					
					result.put(Long.valueOf(key), valList);
				} catch (Exception e) {
					DspLogger.printStackTrace(e);
				}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/** 是否不是http协议 */
	public static boolean isNotHttpUrl(String url) {
		return !isHttpUrl(url);
	}

	/** 是否是http协议 */
	public static boolean isHttpUrl(String url) {
		if(TextUtils.isEmpty(url)) {
			return false;
		}

		// The scheme is compared case-insensitively; a relative or scheme-less URL has a null
		// scheme and gives false.
		String httpScheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(httpScheme) || "https".equalsIgnoreCase(httpScheme);
	}

	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public static int floatToInt(float number, int decimalPlanesCount) {
		return (int) number;
	}
	
	/**
	 * Only ASCII a-z and A-Z count, so accented letters return false.
	 */
	public static boolean isAsciiLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
