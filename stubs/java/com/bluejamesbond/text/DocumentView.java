package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

/**
 * Small replacement for the justified-text library's view, which is not served: a TextView whose
 * layout settings are applied through the platform's own justification, hyphenation and text
 * direction. Only plain text (type 0) is shown.
 */
public class DocumentView extends TextView {

	private final DocumentLayoutParams params = new DocumentLayoutParams();

	/**
	 * The type is ignored, whereas the library's view uses it to choose between plain and
	 * formatted text.
	 */
	public DocumentView(Context context, int type) {
		super(context);
	}

	public DocumentLayoutParams getDocumentLayoutParams() {
		return params;
	}

	public class DocumentLayoutParams {

		public void setHyphenated(boolean hyphenated) {
			setHyphenationFrequency(hyphenated ? Layout.HYPHENATION_FREQUENCY_FULL
					: Layout.HYPHENATION_FREQUENCY_NONE);
		}

		public void setTextColor(int color) {
			DocumentView.this.setTextColor(color);
		}

		public void setLineHeightMultiplier(float multiplier) {
			setLineSpacing(0, multiplier);
		}

		public void setTextSize(int unit, float size) {
			DocumentView.this.setTextSize(unit, size);
		}

		public void setTextTypeface(Typeface typeface) {
			setTypeface(typeface);
		}

		// Named in full: inside a View, TextAlignment is View's own annotation.
		public void setTextAlignment(com.bluejamesbond.text.style.TextAlignment alignment) {
			setJustificationMode(alignment == com.bluejamesbond.text.style.TextAlignment.JUSTIFIED
					? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
		}

		public void setReverse(boolean reverse) {
			setTextDirection(reverse ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
		}
	}
}
