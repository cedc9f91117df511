/*
 * Shows a grid of thumbnails for a fixed list of photo assets and lets the user open, share or set
 * one as wallpaper. onCreate sizes square thumbnails from the display and attaches
 * PhotoIndexAdapter, whose view holders start the content activity on a tap and build a context
 * menu for wallpaper and share. onContextItemSelected shares through FileAssetProvider URIs, or
 * for wallpaper requests storage permission and then runs setPhotoAs, either at once or from
 * onRequestPermissionsResult with the remembered position. setPhotoAs copies the asset to public
 * Pictures storage, registers it with MediaStore and offers an attach-data chooser, falling back
 * to WallpaperManager. wallpaperPending ties those direct wallpaper sets to the success toast in
 * WallpaperChangedReceiver.
 */
package com.mivorio.dev660614.app736688;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery126149 extends MivorioActivity {

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    PhotoIndexAdapter adapter;
    /**
     * Set to 2 just before permission handling and passed to requestPermissions from the rationale
     * dialog; onRequestPermissionsResult acts only on request code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the tapped position across the asynchronous permission request so
     * onRequestPermissionsResult can apply the wallpaper to the same photo.
     */
    private int selectedPosition;

    /**
     * Static, so one gate serves every instance of this activity; isAdEnabled asks it with the key
     * "none".
     */
    private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();
    /**
     * -1 means not yet resolved; onCreate fills it once from ActivityNav.
     */
    int activityIndex = -1;

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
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
    protected final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        Uri fileUri = null;
        String fullFileName = getPhotoAssetPath(index);
        if (fullFileName != NO_FILE) {
            Uri assetUri = Uri.parse(fullFileName);
            if (null != assetUri) {

                String fileExtension = null;
                String lastPathSegment = assetUri.getLastPathSegment();
                String fileName = lastPathSegment;
                // Extension starts at the last dot, so "a.jpg" gives ".jpg".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

                File appFileDir = null;
                // getExternalStoragePublicDirectory exists from API 8; older builds assemble the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appFileDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Manga ONE PIECE Wallpaper HD"
                    );
                } else {
                    appFileDir = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manga ONE PIECE Wallpaper HD"
                    );
                }
                // Creates the folder and any missing parents on the first save.
                if (!appFileDir.exists()) {
                    appFileDir.mkdirs();
                }
                lastPathSegment = appFileDir.getAbsolutePath();
                if (lastPathSegment != null) {
                    lastPathSegment = uniqueFileUri(lastPathSegment, fileName, fileExtension);
                }

                if (lastPathSegment != null) {
                    fileUri = Uri.parse(lastPathSegment);
                }
                File saveFile = null;
                if (fileUri != null) {
                    saveFile = new File(fileUri.getPath());
                }
                if (null != saveFile) {
                    try {
                        // Opens by the full asset path from getPhotoAssetPath, the same name the
                        // assets were packaged under.
                        AssetFileDescriptor file = getResources().getAssets().openFd(fullFileName);
                        copyAssetToFile(file, saveFile);

                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  fileUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy returns null, which setPhotoAs reports with a failure
                        // toast.
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Maps a grid position to an asset path: an entry "a.jpg" becomes
     * "Gallery126149/gallery_736688_660614_126149/a.jpg", while an entry matching NO_FILE is
     * returned unchanged. index must lie within the photo_files array, otherwise the lookup
     * throws.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126149_photo_files);

        String fullFileName = photoFiles[index];
        if (fullFileName != NO_FILE) {
            String assetDir = "Gallery126149";
            String fileName = "gallery_736688_660614_126149";
            String assetName = fileName + "/" + fullFileName;
            fullFileName = assetDir + "/" + assetName;
        }
        return fullFileName;
    }

    private static String uniqueFileUri(String baseDirectory, String fileName, String fileExtension) {
        String candidateFileName = fileName + fileExtension;
        File candidateFile = new File(baseDirectory, candidateFileName);
        int candidateSuffix = 0;
        while (candidateFile.exists()) {
            candidateFileName = fileName + ++candidateSuffix + fileExtension;
            candidateFile = new File(baseDirectory, candidateFileName);
        }
        StringBuilder fileSpecBuilder = new StringBuilder();
        fileSpecBuilder
                .append("file://")
                .append(baseDirectory)
                .append(File.separator)
                .append(candidateFileName)
        ;
        return fileSpecBuilder.toString();
    }

    /**
     * Streams the asset into workFile in 8 KB chunks. Only bytesRead bytes are written each pass
     * because the last read is usually partial. Both streams are closed in finally, and any
     * IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File workFile) throws IOException {
        BufferedInputStream fileStream = null;
        BufferedOutputStream targetStream = null;
        try {
            byte[] data = new byte[8192];
            fileStream = new BufferedInputStream(assetFile.createInputStream());
            targetStream = new BufferedOutputStream(new FileOutputStream(workFile));
            int bytesRead;
            while (-1 != (bytesRead = fileStream.read(data))) {
                targetStream.write(data, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (null != fileStream) {
                    fileStream.close();
                }
                if (null != targetStream) {
                    targetStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Entries of the photo array that match this sentinel are skipped by the copy, wallpaper and
     * share paths.
     */
    private static final String NO_FILE = "";

    /**
     * Read from AppConfig when the activity is constructed; it controls both the wallpaper menu
     * item and the wallpaper handling.
     */
    private boolean canSetWallpaper = !AppConfig.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Raised just before a direct WallpaperManager.setStream and lowered when that call fails or
     * the change broadcast arrives, so the success toast appears only for sets started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * Chooses one of two routes: before Gingerbread, when WallpaperCompat reports no support, it
     * streams the asset straight into WallpaperManager. Otherwise it copies the photo into the
     * gallery, resolves a MediaStore content URI for it and lets the user pick the app that
     * applies it.
     */
    private void setPhotoAs(int index) {
        Uri fileUri = null;
        String fullFileName = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSupported()) {
            if (canSetWallpaper) {
                fullFileName = getPhotoAssetPath(index);
                if (fullFileName != NO_FILE) {
                    try {
                        // Raised before the call so the ACTION_WALLPAPER_CHANGED broadcast it
                        // triggers finds the flag already set.
                        wallpaperPending = true;
                        Resources res = getResources();
                        AssetManager assetManager = res.getAssets();

                        InputStream desiredImage = assetManager.open(fullFileName);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(desiredImage);
                        desiredImage.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

        } else {
            if (canSetWallpaper) {
                fullFileName = getPhotoAssetPath(index);
                if (fullFileName != NO_FILE) {

                    // canSetWallpaper is true on this branch, so the copy is saved under the
                    // "wallpaper" name.
                    fileUri = copyPhotoToGallery(index, canSetWallpaper);
                    if (fileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File photoFile = new File(fileUri.getPath());

                    String fileAbsolutePath = photoFile.getAbsolutePath();
                    String[] projection = new String[]{MediaStore.Images.Media._ID};

                    // Match on the file path
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    // The absolute path is matched against the DATA column, which holds file paths
                    // for files the media store already knows.
                    String[] selectionArgs = new String[]{fileAbsolutePath};
                    ContentResolver contentResolver = getContentResolver();
                    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // Query for the ID of the media matching the file path
                    Cursor c = contentResolver.query(
                            queryUri,
                            projection,
                            selection,
                            selectionArgs,
                            null
                    );
                    if (c != null && c.moveToFirst()) {
                        // The file is already known to the media store; use its content URI
                        int idIdx = c.getColumnIndex(projection[0]);
                        // Example: an _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended, so
                        // the chooser receives a content URI instead of a file path.
                        int mediaId = c.getInt(idIdx);
                        fileUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(mediaId)
                        );
                    } else {
                        // File not found in the media store but present on disk: register it
                        if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            // From Q, MediaStore refuses _data: the row is named by folder and file.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Example: a copy saved in Pictures/<app folder> gets a
                                // RELATIVE_PATH of "Pictures/<app folder>", the folder's own name
                                // taken from the parent directory.
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + photoFile.getParentFile().getName());
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, photoFile.getName());
                            } else {
                                values.put(MediaStore.Images.Media.DATA, fileAbsolutePath);
                            }
                            // insert returns the new row's URI or null; a null result skips the
                            // chooser below.
                            fileUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values
                            );
                        }
                    }
                    // Closed only after the ID is read or the insert made, on both branches.
                    if (c != null) {
                        c.close();
                    }
                    if (fileUri != null) {
                        // Show the chooser to set wallpapers
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        // The type is set on the intent and repeated as a "mimeType" extra.
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Title for the Intent Chooser
                        String wallpaperTitle = getString(R.string.set_as_chooser_title);
                        // Create the intent chooser
                        Intent launchWallpaper = Intent.createChooser(intent, wallpaperTitle);

                        // NEW_TASK starts the chooser in its own task.
                        launchWallpaper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(launchWallpaper);
                        } catch (ActivityNotFoundException e) {
                            // If no app can handle the chooser, the fallbacks run in order: the
                            // WallpaperCompat picker if it can open, otherwise a direct setStream
                            // from the original asset path.
                            if (WallpaperCompat.canOpenPicker()) {
                                WallpaperCompat.openPicker(this);
                            } else {
                                try {
                                    if (fullFileName != NO_FILE) {
                                        try {
                                            wallpaperPending = true;
                                            Resources res = getResources();
                                            AssetManager assetManager = res.getAssets();

                                            InputStream desiredImage = assetManager.open(fullFileName);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(desiredImage);
                                            desiredImage.close();
                                        } catch (IOException error) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 is wallpaper, 3 is share, 2 does nothing. An id equal to
        // NO_POSITION, or any other group, goes to the superclass.
        boolean handled = true;
        int id = item.getItemId();
        if (id != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        selectedPosition = id;
                        // If the permission is already held, the code falls through to setPhotoAs
                        // at once; otherwise it shows a rationale or asks directly and then
                        // breaks, and the result arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Only the positive button asks for the permission;
                                                // cancel or dismiss leaves the wallpaper unset.
                                                ActivityCompat.requestPermissions(Gallery126149.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                                break;
                            }
                            // The literal 2 matches permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        setPhotoAs(selectedPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareChooser;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String fullFileName = getPhotoAssetPath(id);
                        if (fullFileName != NO_FILE) {
                            // Example: for "Gallery126149/dir/a.jpg" the stream URI is the
                            // provider authority followed by "/Gallery126149/dir/a.jpg", and
                            // FileAssetProvider strips the leading slash to recover the asset
                            // name.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev660614.app736688.provider.FileAssetProvider/"
                                            + fullFileName));
                            shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareChooser = null;
                        }
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the activity's whole lifetime so wallpaper changes are seen while a set
        // is pending; paired with the unregister in onDestroy.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

        if (activityIndex == -1) {
            activityIndex = ActivityNav.getActivityIndex(this);
        }

        setupContentView();

        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side, rounds the column count up so columns fill
            // the width, then narrows the cells to fit. Example: 1000x1500 gives min(333, 500) =
            // 333, and 1000/333 = 3 is below 3.003, so there are 4 columns and a thumbnail size of
            // 1000/4 = 250. On 1920x1080 the start is 360, which gives 6 columns of 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is 1 by default, so a grid with columnCount columns is used; any other
            // value falls back to a list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this);

            // The spacing decoration is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout bannerContainer = findViewById(R.id.contentAdLayout);
        // The banner is set up even when the layout has no recycler.
        AdBanner.setup(this, bannerContainer, AdConfig.AdPlacement.INDEX);
    }

    /**
     * Read by the ThumbnailViewHolder constructor, so it must be computed before the adapter
     * creates holders, as onCreate does before setAdapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty grantResults array, as from a cancelled request, counts as denied and leaves
        // the wallpaper unset.
        switch (requestCode) {
            case (2): {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(selectedPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Runs on every wallpaper change but reacts only when wallpaperPending was raised here, then
     * lowers it so one set gives one toast.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The item count comes from photo_index_files, while the context menu passes the same position
     * into getPhotoAssetPath, which reads photo_files, so the two arrays are read side by side by
     * position.
     */
    public final class PhotoIndexAdapter extends RecyclerView.Adapter<PhotoIndexAdapter.ThumbnailViewHolder> {
        private final LayoutInflater inflater;
        private Context context;
        int photoArrayId = R.array.Gallery126149_photo_index_files;
        private ImageLoader imageLoader = null;

        Resources resources = getResources();
        /**
         * Field initializers run during construction and read the enclosing activity's resources.
         */
        String[] photoFiles = resources.getStringArray(photoArrayId);

        public PhotoIndexAdapter(
                Context context
        ) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.create(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
            if (null != holder) {
                if (null != holder.thumbnail) {
                    // Builds the thumbnail path with the same prefix getPhotoAssetPath uses, but
                    // from the index array.
                    String fullFileName = "Gallery126149" + "/" + "gallery_736688_660614_126149" + "/" + photoFiles[position];
                    TagCheckedImageCallback bitmapCallback = new TagCheckedImageCallback(
                            holder.thumbnail, fullFileName
                    );

                    // The tag records the path this view is waiting for and goes to the callback
                    // with the view; it is cleared when the loader returns a drawable straight
                    // away.
                    holder.thumbnail.setTag(fullFileName);

                    BitmapDrawable maybeBitmap =
                            imageLoader.load(fullFileName, bitmapCallback);
                    if (maybeBitmap != null) {
                        holder.thumbnail.setImageDrawable(maybeBitmap);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                // The context menu listener is attached only if at least one of wallpaper or share
                // is enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each cell is made square at the thumbnailSize computed in onCreate.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize)
                    );
                }
            }

            @Override
            public void onClick(View view) {
                int menuIndex = getAdapterPosition();
                Class contentClass = null;
                try {
                    // The content activity is looked up by name; if the class is absent the
                    // exception is swallowed and the tap does nothing.
                    contentClass = Class.forName("com.mivorio.dev660614.app736688.Gallery126149_Content");
                    Intent intent = new Intent(Gallery126149.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The content activity receives the tapped adapter position as
                    // "index_position".
                    intent.putExtra("index_position", menuIndex);
                    NavHelper.startSubActivity(Gallery126149.this, intent);
                } catch (ClassNotFoundException e) {
                    // Do nothing
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 tell
                // onContextItemSelected whether to set wallpaper or share.
                int menuIndex = getAdapterPosition();

                // Show the menu header
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, menuIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, menuIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
