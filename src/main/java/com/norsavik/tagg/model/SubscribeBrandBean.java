/*
 * Type with no fields or methods; an instance carries no data.
 */
package com.norsavik.tagg.model;

public class SubscribeBrandBean {
}
