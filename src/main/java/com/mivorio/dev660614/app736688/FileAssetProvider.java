/*
 * Serves files bundled in the app's assets to other apps through content URIs, using the URI path
 * without its leading slash as the asset name. openAssetFile and openTypedAssetFile hand back
 * descriptors from AssetManager.openFd and turn any failure into a FileNotFoundException with a
 * localized message. query answers with a one-row cursor that holds a display name, an optional
 * size and a fixed JPEG type. The AssetManager is captured in onCreate, which must run before any
 * open or query; delete, update and insert change nothing.
 */
package com.mivorio.dev660614.app736688;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Set once in onCreate and shared by both open methods and query.
	 */
	private AssetManager assets;

	/**
	 * Every not-found case uses this localized message with the URI formatted in, so a caller can
	 * see which URI failed.
	 */
	private static String createErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports image/jpeg, whatever the asset actually holds.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		assets = context.getAssets();

		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// For a path such as "/Gallery126149/dir/a.jpg", substring(1) drops the leading slash to
		// give the asset name "Gallery126149/dir/a.jpg"; a null or empty path becomes null and is
		// rejected below.
		String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		if (null == assetPath) {
			throw new FileNotFoundException(createErrorMessage(uri));
		}

		try {
			// openFd only succeeds for assets stored uncompressed in the APK; a compressed or
			// absent asset throws IOException, which is reported as FileNotFoundException.
			return assets.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(createErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Resolves the asset exactly as openAssetFile does; mimeTypeFilter and opts are not
		// consulted.
		String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

		if (null == assetPath) {
			throw new FileNotFoundException(createErrorMessage(uri));
		}

		try {
			return assets.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(createErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projections, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath();
		assetPath = TextUtils.isEmpty(assetPath) ? null : assetPath.substring(1);
		// Stays 0 when the path is empty or the asset cannot be opened.
		long assetSize = 0;

		try {
			if (null != assetPath) {
				AssetFileDescriptor assetDescriptor = assets.openFd(assetPath);
				if (null != assetDescriptor) {
					assetSize = assetDescriptor.getLength();
					// Only the length is needed, so the descriptor is closed at once.
					assetDescriptor.close();
				}
			}
		} catch (IOException e) {
			// Keep whatever size was read before the failure
		}

		// Create a cursor
		String[] fileParts = null;
		// A size of 0 leaves out the _size column instead of reporting an empty file, so the row
		// has three columns rather than four.
		if (assetSize == 0) {
			fileParts = new String[] {"_display_name","mime_type","_data"};
		} else {
			fileParts = new String[] {"_display_name","_size","mime_type","_data"};
		}
		MatrixCursor matrixCursor = new MatrixCursor(fileParts);
		if (assetSize == 0) {
			// The last path segment serves as both the display name and the _data value.
			matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
		}

		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
