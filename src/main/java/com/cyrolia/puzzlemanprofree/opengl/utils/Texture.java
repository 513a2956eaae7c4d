package com.cyrolia.puzzlemanprofree.opengl.utils;

/**
 * A picture to upload: a drawable id or a file path. idTexture is the GL name, -1 while not loaded.
 * TextureManager sets it on the GL thread.
 */
public class Texture {
	private int idResource = -1;
	private String resourcePath;
	/**
	 * True when the picture uses the shared full-quad texture mapping (TextureManager.mapingTipic).
	 */
	private boolean mappingTipic = true;
	private int idTexture = -1;

	public Texture() {
	}

	public Texture(int _idResource) {
		idResource = _idResource;
	}

	public Texture(String _resourcePath) {
		resourcePath = _resourcePath;
	}

	public void setIdResource(int _idResource) {
		idResource = _idResource;
		resourcePath = null;
	}

	public void setResourcePath(String _resourcePath) {
		resourcePath = _resourcePath;
		idResource = -1;
	}

	int getIdResource() {
		return idResource;
	}

	String getResourcePath() {
		return resourcePath;
	}

	public void setMappingTipic(boolean _mappingTipic) {
		mappingTipic = _mappingTipic;
	}

	public boolean isMappingTipic() {
		return mappingTipic;
	}

	public int getIdTexture() {
		return idTexture;
	}

	void setIdTexture(int _idTexture) {
		idTexture = _idTexture;
	}
}
