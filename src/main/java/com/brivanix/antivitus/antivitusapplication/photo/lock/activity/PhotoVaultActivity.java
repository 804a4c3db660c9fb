package com.brivanix.antivitus.antivitusapplication.photo.lock.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.base.UnLockActivity;

import util.common.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the pictures kept in the vault (the app's private files, folder "vault"); the add action
 * copies a picture picked from the gallery into it.
 */
public class PhotoVaultActivity extends UnLockActivity {

    private static final int REQUEST_PICK_IMAGE = 1;

    /** Longest side, in pixels, that a grid cell decodes a picture to at least. */
    private static final int CELL_SIZE = 200;

    private File mVaultDir;
    private List<File> mPhotos = new ArrayList<File>();
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vault);
        setUpToolbar(R.string.main_private_image);
        askPassword(savedInstanceState);
        mVaultDir = new File(getFilesDir(), "vault");
        mAdapter = new PhotoAdapter();
        GridView gridView = (GridView) findViewById(R.id.gv_photos);
        gridView.setAdapter(mAdapter);
        loadPhotos();
    }

    /** Reads the vault's files again, in name (that is, adding) order. */
    private void loadPhotos() {
        mPhotos.clear();
        File[] files = mVaultDir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            mPhotos.addAll(Arrays.asList(files));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_vault_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                return true;
        }
        return false;
    }

    /**
     * Copies the picked picture into the vault and shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File photo = null;
        try {
            mVaultDir.mkdirs();
            // The time leads the name so that the vault lists pictures in adding order.
            photo = File.createTempFile("photo_" + System.currentTimeMillis() + "_", ".jpg", mVaultDir);
            StreamUtils.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(photo));
        } catch (IOException | SecurityException e) {
            // A picture that can't be read (removed, or no longer allowed) leaves nothing in the vault.
            if (photo != null) {
                photo.delete();
            }
            Toast.makeText(this, R.string.lock_vault_add_failed, Toast.LENGTH_SHORT).show();
        }
        loadPhotos();
    }

    /**
     * A square cell per picture, decoded at a reduced size.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PhotoVaultActivity.this);
                int size = (int) (100 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = mPhotos.get(position).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CELL_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
            return imageView;
        }
    }
}
