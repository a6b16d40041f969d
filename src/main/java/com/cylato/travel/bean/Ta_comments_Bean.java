/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.cylato.travel.bean;

public class Ta_comments_Bean {
}
