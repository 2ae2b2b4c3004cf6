package com.bluejamesbond.text.style;

/**
 * Stand-in for the justified-text library's alignment, which is not served: only the value the
 * app sets.
 */
public enum TextAlignment {
	JUSTIFIED
}
