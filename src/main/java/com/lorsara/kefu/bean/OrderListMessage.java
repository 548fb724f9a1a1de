/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.lorsara.kefu.bean;

public class OrderListMessage {
}
