/*
 * Three kinds of action a button can be tagged with.
 */
package com.lorrilix.core.shopping_list

enum class ButtonActionType {
    DEFAULT,
    CANCEL,
    DESTRUCTIVE;
}
