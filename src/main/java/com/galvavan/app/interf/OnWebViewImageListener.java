/*
 * Callback through which an implementer is asked to preview an image by URL.
 */
package com.galvavan.app.interf;

public interface OnWebViewImageListener {

	public void showImagePreview(String url);
}
