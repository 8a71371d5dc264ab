// Stands in for the engine (obfuscated libGDX): file handles on the app's assets, files directory and absolute paths.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;

import java.io.File;

import unnamed.yh;

public class AndroidFiles implements Files
{
	private final AssetManager assets;
	private final File localDir;

	public AndroidFiles(AssetManager assets, File localDir)
	{
		this.assets = assets;
		this.localDir = localDir;
	}

	@Override
	public yh a(String path)
	{
		return new yh(path, assets);
	}

	@Override
	public yh b(String path)
	{
		return new yh(path, new File(path));
	}

	@Override
	public yh c(String path)
	{
		return new yh(path, new File(localDir, path));
	}
}
