package comm.camera.pipnew.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import comm.camera.pipnew.R;
import comm.camera.pipnew.adapter.ImagePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Album of the saved PNG pictures in the app folder, newest first, one page each. Opens at the
 * picture given as the "URI" extra (a file Uri string) when it is one of them; Share sends the
 * picture shown.
 */
public class AlbumActvity extends AppCompatActivity implements View.OnClickListener {
    ViewPager albumPager;
    ArrayList<String> imageUris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_album);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        albumPager = findViewById(R.id.albumPager);
        Button shareButton = findViewById(R.id.btnAlbumShare);
        shareButton.setOnClickListener(this);

        // listFiles gives null when the folder is missing or unreadable, which leads to the empty
        // screen.
        File[] files = new File(getString(R.string.app_file_path)).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b is compared before a, so the newest modification comes first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // The match is case-sensitive, so a name ending in ".PNG" is left out.
                if (file.getName().endsWith(".png")) {
                    imageUris.add(Uri.fromFile(file).toString());
                }
            }
        }
        // With no picture, the empty note shows and Share is hidden, so onClick never reads from
        // an empty list.
        if (imageUris.isEmpty()) {
            findViewById(R.id.tvAlbumEmpty).setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            return;
        }
        albumPager.setAdapter(new ImagePagerAdapter(this, imageUris));
        // "null" (the save failed) or no extra finds no picture, so the newest one is shown.
        int start = imageUris.indexOf(getIntent().getStringExtra("URI"));
        albumPager.setCurrentItem(Math.max(start, 0));
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The stored strings are file Uris, parsed back for the stream extra.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUris.get(albumPager.getCurrentItem())));
        startActivity(Intent.createChooser(share, getString(R.string.album_share)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only closes this screen, returning to whichever screen opened it.
        finish();
        return true;
    }
}
