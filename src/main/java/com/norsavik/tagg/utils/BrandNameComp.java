/*
 * Orders brand beans by only the first character of their lowercased brand name, so names sharing
 * a first letter compare equal.
 */
package com.norsavik.tagg.utils;

import android.annotation.SuppressLint;

import com.norsavik.tagg.model.BrandBean;

import java.util.Comparator;

/**
 * 查找品牌名自定义比较器
 * */
public class BrandNameComp implements Comparator<BrandBean> {

	@SuppressLint("DefaultLocale")
	@Override
	public int compare(BrandBean lhs, BrandBean rhs) {
		String brandLhs = lhs.getBrend().toLowerCase();
		String brandRhs = rhs.getBrend().toLowerCase();
		return brandLhs.charAt(0) - brandRhs.charAt(0);
	}
}
