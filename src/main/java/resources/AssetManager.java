package resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import graphics.TextureAsset;

/**
 * Queues internal files with load(), loads them a step at a time with update() or all at once
 * with finishLoading(), and hands them out with get(). getProgress() is exactly 1 once the queue
 * is done.
 */
public class AssetManager extends com.badlogic.gdx.assets.AssetManager {

	public AssetManager() {
		setLoader(TextureAsset.class, new SynchronousAssetLoader<TextureAsset, AssetLoaderParameters<TextureAsset>>(new InternalFileHandleResolver()) {
			@Override
			public TextureAsset load(com.badlogic.gdx.assets.AssetManager assets, String fileName, FileHandle file, AssetLoaderParameters<TextureAsset> parameter) {
				return new TextureAsset(file);
			}

			@Override
			public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<TextureAsset> parameter) {
				return null;
			}
		});
	}
}
