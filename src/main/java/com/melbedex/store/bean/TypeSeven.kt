/*
 * An empty type with no fields or behavior.
 */
package com.melbedex.store.bean

class TypeSeven
