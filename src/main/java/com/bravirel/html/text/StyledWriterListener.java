package com.bravirel.html.text;

import com.bravirel.swing.view.WriterListener;

/**
 * The listener of {@link StyledKit}: it puts the styled text into the document.
 */
class StyledWriterListener extends WriterListener {
}
