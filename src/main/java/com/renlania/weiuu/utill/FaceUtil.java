/*
 * Turns chat text into display text with inline face images. getSimpleText strips HTML tags and
 * decodes a few entities. setSimpleText then finds bracketed tokens in the cleaned text and looks
 * each one up in FACEHASHMAP. Every known token gets an ImageSpan of its drawable over the token's
 * characters. The map is filled once in the static block.
 */
package com.renlania.weiuu.utill;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.renlania.weiuu.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil {
	
	/**
	 * WeiuuApp表情符数组
	 */
	public static String[] FACENAME = { "[fac1]", "[fac2]", "[fac3]",
			"[fac4]", "[fac5]", "[fac6]", "[fac7]",
			"[fac8]", "[fac9]", "[fac10]",
			"[fac11]", "[fac12]", "[fac13]",
			"[fac14]", "[fac15]", "[fac16]",
			"[fac17]", "[fac18]", "[fac19]",
			"[fac20]" };
	
	/**
	 * Keys are the exact token strings, brackets included, and match the entries of FACENAME.
	 */
	public static HashMap<String, Integer> FACEHASHMAP = new HashMap<String, Integer>();
	
	/**
	 * WeiuuApp表情绑定数组
	 */
	public static HashMap<String, Integer> FACEHASHMAP_WEIUU;
	
	static {
		FACEHASHMAP.put("[fac1]", R.drawable.face1);
		FACEHASHMAP.put("[fac2]", R.drawable.face2);
		FACEHASHMAP.put("[fac3]", R.drawable.face3);
		FACEHASHMAP.put("[fac4]", R.drawable.face4);
		FACEHASHMAP.put("[fac5]", R.drawable.face5);
		FACEHASHMAP.put("[fac6]", R.drawable.face6);
		FACEHASHMAP.put("[fac7]", R.drawable.face7);
		FACEHASHMAP.put("[fac8]", R.drawable.face8);
		FACEHASHMAP.put("[fac9]", R.drawable.face9);
		FACEHASHMAP.put("[fac10]", R.drawable.face10);
		FACEHASHMAP.put("[fac11]", R.drawable.face11);
		FACEHASHMAP.put("[fac12]", R.drawable.face12);
		FACEHASHMAP.put("[fac13]", R.drawable.face13);
		FACEHASHMAP.put("[fac14]", R.drawable.face14);
		FACEHASHMAP.put("[fac15]", R.drawable.face15);
		FACEHASHMAP.put("[fac16]", R.drawable.face16);
		FACEHASHMAP.put("[fac17]", R.drawable.face17);
		FACEHASHMAP.put("[fac18]", R.drawable.face18);
		FACEHASHMAP.put("[fac19]", R.drawable.face19);
		FACEHASHMAP.put("[fac20]", R.drawable.face20);
	}
	
	/**简单文本内容，去除html标签并显示表情
	 * @param textView
	 * @param newText
	 * @param mContext
	 */
	public static void setSimpleText(TextView textView, String newText,Context mContext) {
		// Cleaning happens first, so the match offsets below index the same string the
		// SpannableString wraps.
		newText = getSimpleText(newText);
		SpannableString sp = new SpannableString(newText);
		// Matches a bracket pair around one to seven characters other than "]": "[fac20]" matches,
		// but a longer bracketed text is never considered.
		Pattern p = Pattern.compile("\\[([^\\]]{1,7})\\]");// 指定正则
		Matcher m = p.matcher(newText);// 指定要用正则匹配的字符串
		while (m.find()) {
			final String face = m.group();
			int start = m.start();
			int end = m.end();
			Integer resId = FACEHASHMAP.get(face);
			// 不是已知表情的方括号文本保持原样
			if (resId == null) {
				continue;
			}
			final Drawable drawable = mContext.getResources().getDrawable(resId);
			 if (drawable != null) {

				// The bounds keep the intrinsic size but move the image down 5 pixels: a 40x40
				// drawable gets (0, 5, 40, 45).
				drawable.setBounds(0, 5, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight() + 5);
				final ImageSpan span = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				// The span covers exactly the token's characters, so the token text is drawn as
				// the image.
				sp.setSpan(span, start, end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		// Replaces the TextView's whole content with the spanned text.
		textView.setText(sp);
	}
	
	/**
	 * The non-greedy "<.*?>" removes each tag on its own, so "<b>hi</b>" becomes "hi". Because "."
	 * does not match a line break, a tag split across lines is left in place.
	 */
	public static String getSimpleText(String text) {
		// A null input is returned unchanged.
		if (text == null)
			return null;
		// Tags are removed before entities are decoded, so "&lt;b&gt;" survives as literal "<b>".
		// "&amp;" is decoded last, so "&amp;lt;" ends as "&lt;".
		return text
				.replaceAll("<.*?>", "")
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&nbsp;", " ")
				.replace("&quot;", "\"")
				.replace("&amp;", "&");

	}
	

}
