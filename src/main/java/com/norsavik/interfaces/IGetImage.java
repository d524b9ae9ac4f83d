/*
 * Declares an interface with no methods, so implementers need provide nothing.
 */
package com.norsavik.interfaces;

public interface IGetImage {//暂时没用到，预留接口
}
