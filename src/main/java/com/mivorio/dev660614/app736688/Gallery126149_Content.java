/*
 * Shows a gallery's bundled photo assets in a swipeable pager, with caption toggling, sharing and
 * set-as-wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per entry of the photo_files
 * array and keeps weak references to the live fragments, so a caption change can reach pages that
 * already exist. captionsVisible is the shared state: new fragments receive it from getItem, and
 * it is saved and restored under "CaptionState". A wallpaper request goes through
 * requestStoragePermission to setPhotoAs, either directly or after onRequestPermissionsResult with
 * code 2. wallpaperPending connects the direct WallpaperManager path to WallpaperReceiver, which
 * shows one toast on the next wallpaper-changed broadcast.
 */
package com.mivorio.dev660614.app736688;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery126149_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this screen shares one gate; isAdEnabled asks it with the key
     * "none".
     */
    private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int initialIndex = AdapterView.INVALID_POSITION;

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean restorePosition = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu item, the context menu
     * entry and setPhotoAs.
     */
    private boolean canSetWallpaper = !AppConfig.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Captions start hidden on a fresh launch, and while this is false onCreateOptionsMenu removes
     * the captions toggle.
     */
    private boolean defaultCaptionState = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts during the
     * activity's lifetime.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by
     * WallpaperReceiver, so only wallpapers set here produce the success toast.
     */
    private boolean wallpaperPending = false;
    private boolean captionsVisible = defaultCaptionState;

    /**
     * Created in onCreate and handed to every fragment that getItem builds, so the adapter must
     * not create pages before onCreate has run.
     */
    private ImageLoader imageLoader = null;

    private Uri savePhotoToPictures(int position, boolean makeUnique) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        String fileName = assetUri.getLastPathSegment();

        // The extension keeps its dot: for "photo.png" indexOfDot is 5, so extension is ".png".
        int indexOfDot = fileName.lastIndexOf(".");
        String extension = fileName.substring(indexOfDot);

        if (makeUnique) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.substring(indexOfDot);
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
        }

        File saveDir;

        // getExternalStoragePublicDirectory exists only from FROYO on, so older devices build the
        // same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Manga ONE PIECE Wallpaper HD");
        } else {
            saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manga ONE PIECE Wallpaper HD");
        }
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        String uniqueUri = saveDir.getAbsolutePath();
        if (uniqueUri != null) {
            uniqueUri = uniqueFileUri(uniqueUri, fileName, extension);
        }

        Uri saveUri = uniqueUri != null ? Uri.parse(uniqueUri) : null;
        File saveFile = null;
        if (saveUri != null) {
            saveFile = new File(saveUri.getPath());
        }

        if (saveFile != null) {
            try {
                // The scan broadcast makes the new file visible to the media provider, which
                // setPhotoAs then queries by path.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), saveFile);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                // Returning null tells setPhotoAs to show the failed-to-set toast.
                e.printStackTrace();
                saveUri = null;
            }
        }

        return saveUri;
    }

    private static String uniqueFileUri(String directory, String name, String extension) {
        String suffix = "";
        File f = new File(directory, name + suffix + extension);

        for (int i = 1; f.exists(); ++i) {
            suffix = String.valueOf(i);
            f = new File(directory, name + suffix + extension);
        }

        return "file://" + directory + File.separator + name + suffix + extension;
    }

    /**
     * Indices outside the adapter's range are ignored, which lets onPageScrolled pass position + 1
     * on the last page. instantiateItem returns the page's existing fragment or creates one, and
     * it also refreshes fragmentRefs.
     */
    private void updateFragmentCaptions(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
     * and any IOException from the copy or from closing is logged and rethrown to
     * savePhotoToPictures.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination)
            throws IOException {
        final int BUFFER_SIZE = 8192;

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(source.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] buffer = new byte[BUFFER_SIZE];

            while (true) {
                int chunkSize = inputStream.read(buffer);
                if (chunkSize == -1) {
                    break;
                }
                outputStream.write(buffer, 0, chunkSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the index has no asset. Otherwise it builds an
     * ACTION_SEND of image/jpeg whose stream is a content URI under the app's FileAssetProvider
     * authority followed by the asset path, and wraps it in a chooser titled share_using.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;

        if (canShare) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app736688.provider.FileAssetProvider/" + assetPath));
            } else {
                shareIntent = null;
            }

            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Refreshes captions, without animation, on page position and on the page after it. A
     * position + 1 past the end is ignored by updateFragmentCaptions.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);

    }

    /**
     * Maps a pager index to its asset path by prefixing the gallery's asset folder to the
     * photo_files entry. For example, index 0 with entry "a.jpg" gives
     * "Gallery126149/gallery_736688_660614_126149/a.jpg". An out-of-range index gives "", which
     * callers treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126149_photo_files);
        return index >= 0 && index < photoFiles.length && photoFiles[index] != "" ? "Gallery126149/gallery_736688_660614_126149/" + photoFiles[index] : "";
    }

    /**
     * Has three routes. From GINGERBREAD on, or when WallpaperCompat is supported, it saves a
     * copy, finds or inserts its MediaStore row and launches an ATTACH_DATA chooser. If no
     * activity can take that intent, it opens WallpaperCompat's picker when one exists, or else
     * streams the asset into WallpaperManager. On other devices it streams the asset into
     * WallpaperManager at once. A failed save or stream ends in the failed_to_set_wallpaper toast.
     */
    private void setPhotoAs(int index) {
        if (!canSetWallpaper) {
            return;
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.isSupported()) {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath == "") {
                return;
            }
            // canSetWallpaper is always true here because the method returned early otherwise, so
            // the copy is always named wallpaper plus a numeric suffix when one is needed.
            Uri wallpaperUri = savePhotoToPictures(index, canSetWallpaper);
            if (wallpaperUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri mediaUri = null;
            File wallpaperFile= new File(wallpaperUri.getPath());
            String filePath = wallpaperFile.getAbsolutePath();

            // An existing MediaStore row for the saved path is reused by id. When none is found,
            // because the scan may still be pending, a row is inserted for the file.
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePath }, null);

            if (c != null && c.moveToFirst()) {
                // The row id is appended to the images collection URI; for example, id 42 gives
                // EXTERNAL_CONTENT_URI/42.
                int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (wallpaperFile.exists()) {
                ContentValues values = new ContentValues();
                // From Q, MediaStore refuses _data: the row is named by folder and file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + wallpaperFile.getParentFile().getName());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, wallpaperFile.getName());
                } else {
                    values.put(MediaStore.Images.Media.DATA, filePath);
                }
                mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // Closed after both branches, because the insert branch can also be reached with a
            // non-null cursor that has no rows.
            if (c != null) {
                c.close();
            }

            if (mediaUri != null) {
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                i.setDataAndType(mediaUri, "image/*");
                i.putExtra("mimeType", "image/*");
                String title = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(i, title);
                // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the handler runs in its
                // own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperCompat.canOpenPicker()) {
                        WallpaperCompat.openPicker(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // The flag is raised before setStream so that the
                                    // wallpaper-changed broadcast triggered by the call finds it
                                    // set.
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(inputStream);
                                    inputStream.close();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        } else if (canSetWallpaper) {
            // This is the same direct WallpaperManager route, used when the chooser route is not
            // available.
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    protected final boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        // activeView is cleared on the pager first; then the newly selected page gets the current
        // caption state without animation.
        viewPager.activeView = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery126149_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adGate.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts and keeps the with-image
     * or no-image choice. Any other theme passes through unchanged.
     */
    @Override
    protected final int getThemeId() {
        int themeId = super.getThemeId();

        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids that onCreateContextMenu adds: 1 asks for storage permission and
     * then sets the wallpaper, and 3 shares the current page. Group 2 is consumed with no action.
     * Any other group, or any selection while the pager has no valid current item, goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int current = viewPager.getCurrentItem();
        if (current != AdapterView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        requestStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = createShareIntent(current);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in this order: restore captionsVisible, create imageLoader, then create
        // the adapter. This matters because getItem reads both when it builds the first fragments.
        super.onCreate(savedInstanceState);

        setupContentView();

        if (savedInstanceState != null) {
            // A saved bundle without the key defaults to true, while a fresh start uses
            // defaultCaptionState, which is false.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = defaultCaptionState;
        }

        imageLoader = ImageLoader.create(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // Converts a 16dp gap between pages to pixels; at a display density of 2.0 this gives 32
        // px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (restorePosition) {
            int index = AdapterView.INVALID_POSITION;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", AdapterView.INVALID_POSITION);
            }
            if (index != AdapterView.INVALID_POSITION) {
                // Passing false jumps straight to the requested page with no smooth-scroll
                // animation.
                viewPager.setCurrentItem(index, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.setup(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Groups 1 and 3 are the ids that onContextItemSelected switches on; the item id is
            // always 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove the items of disabled features
        if (menu != null) {
            // The captions toggle survives only when captions are shown by default.
            if (!defaultCaptionState) {
                menu.removeItem(R.id.captions);
            }

            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than inflated, and it is always shown as an
        // action with the share icon.
        if (canShare) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * The captions toggle flips the shared state, animates only the current page, and applies the
     * change without animation to every other live fragment it can reach through fragmentRefs.
     * Pages created later get the new state from getItem. Share and set-as-wallpaper act on the
     * page currently shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.share:
                startActivity(createShareIntent(viewPager.getCurrentItem()));
                break;

            case R.id.captions:
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                updateFragmentCaptions(current, captionsVisible, true);

                // Entries for destroyed pages stay in the map with cleared references, so get()
                // returns null and those pages are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> frRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)(frRef != null ? frRef.get() : null);
                    if (i != current && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                requestStoragePermission();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default of true as onCreate when the key is missing.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The page count is the length of the photo_files array. fragmentRefs maps a position to a
     * weak reference to the fragment last instantiated there; the reference is replaced on each
     * instantiateItem and cleared in destroyItem, so the map never keeps a fragment alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            // Only the reference is cleared; the map entry stays, so later lookups get a reference
            // whose get() returns null.
            WeakReference<Fragment> frRef = fragmentRefs.get(position);
            if (frRef != null) {
                frRef.clear();
            }
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery126149_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds the page from three parallel arrays at the same position: file, title and
            // caption. The titles and captions arrays need an entry at every index of photo_files.
            // The fragment starts with the current captionsVisible and the shared imageLoader.
            Fragment result = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery126149_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery126149_photo_titles);
                String[] photoDescriptions = resources.getStringArray(R.array.Gallery126149_photo_captions);

                if (photoFiles != null && photoTitles != null && photoDescriptions != null) {
                    String title = photoTitles[position] ;
                    String desc = photoDescriptions[position];
                    String file = "Gallery126149/gallery_736688_660614_126149/" + photoFiles[position];
                    result = PhotoViewerFragment.newInstance(file, title, desc, captionsVisible, imageLoader);
                }
            }

            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> frRef = fragmentRefs.get(position);
                if (frRef != null) {
                    frRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set, so wallpaper changes from
     * elsewhere stay silent. Clearing the flag limits the toast to one per request.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * With WRITE_EXTERNAL_STORAGE granted, it sets the current page as wallpaper at once.
     * Otherwise it asks for the permission, first through an OK/Cancel dialog when the system says
     * a rationale should be shown. Cancel does nothing, and the outcome of a request arrives in
     * onRequestPermissionsResult with code 2.
     */
    private void requestStoragePermission() {
        final int permissionCode = 2;
        // Stored in a field because the dialog's anonymous listener reads permissionRequestCode
        // when OK is pressed.
        permissionRequestCode = permissionCode;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setPhotoAs(viewPager.getCurrentItem());
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final DialogInterface.OnClickListener permissionPrompt = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery126149_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            default:
                                break;
                        }
                    }
                };

                String message = getString(R.string.file_save_permission_request);
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, permissionPrompt)
                        .setNegativeButton(android.R.string.cancel, permissionPrompt)
                        .create()
                        .show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionCode);
            }
        }
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Case 2 matches the code sent by requestStoragePermission. The wallpaper is set only when
        // the first result is a grant, and a denial ends silently.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
