/*
 * Static helpers for stripping whitespace from text, requesting garbage collection and removing
 * duplicates from a list.
 */
package com.example.kindergartenapp.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {
	/**
	 * \s* already covers tabs, CR and LF, and its empty matches are replaced by nothing, so only
	 * whitespace is removed.
	 */
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * 去掉空格、制表符和换行(Base64.DEFAULT 会加入换行)，保留 + / =
	 */
	public static String replaceBlank(String str) {
		return str == null ? "" : BLANK.matcher(str).replaceAll("");
	}

	/**
	 * 回收内存
	 */
	public static void systemGC() {
		System.out.println("===清空变量==================");
		System.gc();
	}

	/**
	 * 去掉重复项，保留首次出现的顺序
	 */
	public static <T> ArrayList<T> getNewList(List<T> li) {
		// [a, b, a, c] gives [a, b, c]; equality is by equals and hashCode.
		return new ArrayList<T>(new LinkedHashSet<T>(li));
	}
}
