/*
 * Pairs a list of FashionBrand items with a ResponseJsonBean; both references are stored as given
 * and start null.
 */
package com.norsavik.tagg.model;

import java.util.ArrayList;

public class FashionBrandBean {
	private ArrayList<FashionBrand> data;
	private ResponseJsonBean response;
	public ArrayList<FashionBrand> getData() {
		return data;
	}
	public void setData(ArrayList<FashionBrand> data) {
		this.data = data;
	}
	public ResponseJsonBean getResponse() {
		return response;
	}
	public void setResponse(ResponseJsonBean response) {
		this.response = response;
	}
}
