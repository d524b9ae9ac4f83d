package com.norsavik.tagg.logic;

public class AccountLogic {

	/**
	 * Private constructor, so no instance can be made outside this class.
	 */
	private AccountLogic() {

	}
	
}
