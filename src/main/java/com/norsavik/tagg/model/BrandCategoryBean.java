/*
 * Holds two separate BrandBean lists, choice and lists, each set and read independently by
 * reference and null until assigned.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class BrandCategoryBean {
	private ArrayList<BrandBean> choice;
	private ArrayList<BrandBean> lists;
	public ArrayList<BrandBean> getChoice() {
		return choice;
	}
	public void setChoice(ArrayList<BrandBean> choice) {
		this.choice = choice;
	}
	public ArrayList<BrandBean> getLists() {
		return lists;
	}
	public void setLists(ArrayList<BrandBean> lists) {
		this.lists = lists;
	}
}
