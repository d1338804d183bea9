package com.renlania.weiuu.utill;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin (pinyin4j), for sorting and indexing names. Other characters pass through.
 */
public class PingYinUtil {

	private static HanyuPinyinOutputFormat format() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		return format;
	}

	/** Full pinyin without tones, e.g. "张三" gives "zhangsan". */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = format();
		StringBuilder output = new StringBuilder();
		try {
			for (char c : inputString.trim().toCharArray()) {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (pinyin != null && pinyin.length > 0) {
					output.append(pinyin[0]);
				} else {
					output.append(c);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output.toString();
	}

	/** First letter of each character's pinyin, e.g. "张三" gives "zs". */
	public static String converterToFirstSpell(String chines) {
		HanyuPinyinOutputFormat format = format();
		StringBuilder output = new StringBuilder();
		try {
			for (char c : chines.toCharArray()) {
				String[] pinyin = c > 128 ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
				if (pinyin != null && pinyin.length > 0) {
					output.append(pinyin[0].charAt(0));
				} else {
					output.append(c);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output.toString();
	}
}
