/*
 * Stand-in for the Dhaval2404 colour picker's swatch shape (com.github.dhaval2404:colorpicker,
 * which no registry here serves); the library spells the square shape SQAURE.
 */
package com.github.dhaval2404.colorpicker.model;

public enum ColorShape {
    CIRCLE,
    SQAURE
}
