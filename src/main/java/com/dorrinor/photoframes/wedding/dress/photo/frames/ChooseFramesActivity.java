/*
 * Shows a grid of frame images stored on external storage and lets the user pick one. It then
 * takes a photo from the camera or gallery and passes its path to FramesActivity, while the chosen
 * frame stays in AppState. FrameListLoader fills the grid: it lists the frames folder on the UI
 * thread and feeds each path to FrameAdapter, and it runs again after new downloads or a request
 * code 5 result. The floating button posts a request for the frame list with Volley; a successful
 * reply fills frameItems and starts FrameDownloadTask, which saves missing or under-1 KB files
 * into framesDirPath and reports progress through a shared ProgressDialog. Banner ads move between
 * AdMob and Facebook through rotateBannerAd and loadNextBannerAd, which take a unit id from remote
 * config and advance the shared Global.getAdManager().primaryNetwork value after each attempt.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helper.AdConfig;
import helper.FrameItem;
import helper.NetworkChecker;
import helper.ResponseParser;
import helper.Settings;

public class ChooseFramesActivity extends Activity {
    
    /**
     * Set in onCreate to the app_name folder on external storage, which onCreate creates when it
     * is missing.
     */
    public static File appFolder;
    /**
     * itemClickListener reads this list by grid position, so it needs a path for every position
     * the grid shows, in the grid's order.
     */
    public static ArrayList<String> framePaths = new ArrayList<String>();
    
    FrameAdapter frameAdapter;
    /**
     * Most recent grid loader; onCreate and startFrameLoad each replace it with a new task.
     */
    FrameListLoader loadTask;
    TextView noPhotoText,titleText,subtitleText;
    
    /**
     * Frame records from the latest server reply, in the order FrameDownloadTask walks them; null
     * until the first reply, and replaced by a new list on each reply.
     */
    ArrayList<FrameItem> frameItems = null;
    
    private Uri pickedUri;
    private File tempPictureFile = null;
    private Uri tempPictureUri;
    /**
     * Camera output as a plain path, the same file as tempPictureFile; onActivityResult sends it
     * as the pic extra when the camera returns.
     */
    private static String tempPicturePath = null;
    FloatingActionButton fab;
    
    String facebookBannerId,admobBannerId;
    
    Context activityContext;
    RequestQueue requestQueue;
    
    /**
     * External-storage folder for downloaded frames, built in onCreate from dir_paths and
     * AppState.packageName; FrameListLoader builds the same path to list it.
     */
    public static String framesDirPath;
    /**
     * checkAndFetchFrames creates and shows this dialog; the reply handlers in fetchFrameList and
     * FrameDownloadTask update and dismiss it.
     */
    ProgressDialog progressDialog;
    NetworkChecker networkChecker=null;
    
    /**
     * Frame count from remote Settings; once the folder holds at least this many files,
     * FrameListLoader hides the fetch button.
     */
    public static int totalFrameCount;
    /**
     * Static count of frames newly saved by the latest FrameDownloadTask run; the run resets it to
     * 0 at its start and its onPostExecute reads it.
     */
    public static int newFrameCount = 0;
    String screenName="ChooseFramesActivity";//suffix of the ad unit lookup keys
    
    /**
     * A tap stores the tapped cell's entry from framePaths in AppState before asking for the photo
     * source, so the frame is known when the photo comes back.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            
        	AppState.selectedFramePath = framePaths.get(position);

            showPhotoSourceDialog();
        }
    };
    /**
     * Saves one frame as framesDirPath/frameName, the same file as frameFile, because the caller
     * builds frameFile from that folder. The URL is Global.baseUrl plus Global.framesUrlPath plus
     * the item's decoded and trimmed path. Any exception, from a bad URL to a failure partway
     * through the copy, lands in the catch, which deletes frameFile. FrameDownloadTask then checks
     * exists() to decide whether the frame counts as new.
     */
    private void downloadFrame(File frameFile,int position,String frameName,int frameType) {
        try {
            // The file is created first; a failed download deletes it, so the next run fetches
            // it again.
            frameFile.createNewFile();
            
            // position selects the FrameItem whose name the caller passed, so the name and the
            // path come from one record.
            String encodedPath = frameItems.get(position).getPath();
            String decodedPath = new String(Global.decoder.decode(encodedPath));
            
            String frameUrl = Global.baseUrl+Global.framesUrlPath+decodedPath.trim();
            
            URL url = new URL(frameUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            urlConnection.getContentLength();
            String savePath = framesDirPath + "/" + frameName;
            // Both streams close when the block ends, even when a read or write throws, before the
            // outer catch deletes the file.
            try (InputStream input = new BufferedInputStream(url.openStream(),8192);
                 OutputStream output = new FileOutputStream(savePath)) {

                // Copies 1 KB at a time until read returns -1. A zero-length body leaves an empty
                // file, which the next run sees as under 1 KB and downloads again.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	frameFile.delete();
        }
    }
    /**
     * Runs off the UI thread on THREAD_POOL_EXECUTOR after fetchFrameList has filled frameItems.
     * It saves each listed frame that is missing or under 1 KB, then reloads the grid if any frame
     * was new.
     */
    private class FrameDownloadTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            
            try{
                
                // frameItems is null until a reply arrives; in that case nothing is downloaded and
                // onPostExecute reports that no frames are available.
                if(frameItems!=null){
                    
                    File folder = new File(framesDirPath);
                    if (!folder.isDirectory()) {
                        folder.mkdirs();
                    }
                    
                    // Reset at the start of the run, so each run counts only its own additions.
                    newFrameCount=0;
                    
                    int totalFrames = frameItems.size();
                    
                    for (int i = 0; i < frameItems.size(); i++) {

                        String frameName = frameItems.get(i).getName();
                        
                        // The name comes from the server reply and is joined to the folder. A name
                        // with path parts could point elsewhere, so isInsideFolder filters those
                        // out before anything is written.
                        File frameFile = new File(folder, frameName);
                        
                        if (!isInsideFolder(folder, frameFile)) {
                            continue;
                        }
                        
                        if (!frameFile.exists()) {

                            // Only missing files that download count as new; re-downloading an
                            // existing file of less than 1 KB does not raise the count.
                            downloadFrame(frameFile, i, frameName, 0); // fresh file
                            
                            if (frameFile.exists()) newFrameCount++;
                        }else{
                            
                            // Integer division in KB: a 500-byte file gives 0 and is fetched
                            // again; a 1500-byte file gives 1 and is kept.
                            long fileSize = frameFile.length() / 1024;
                            
                            if(fileSize==0){//incomplete or empty file
                                
                                downloadFrame(frameFile, i, frameName, 0); // fresh file
                            }
                        }
                        
                        // Percent done before this item. With 10 frames, i = 5 sends 50 and i = 9
                        // sends 90, so the bar never reaches 100 before onPostExecute dismisses
                        // it.
                        publishProgress(i * 100 / totalFrames);
                    }
                } 
  
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            try{
                
                if (!isFinishing() && progressDialog != null) {
                    
                    progressDialog.dismiss();
                }
                
                if(newFrameCount>0){
                    
                    Toast.makeText(activityContext, newFrameCount+" New frames added", Toast.LENGTH_SHORT).show();
                    startFrameLoad();
                }else{
                    
                    Toast.makeText(activityContext, "Frames not available, try again later", Toast.LENGTH_SHORT).show();
                }
                
            }catch(Exception e){
                
                e.printStackTrace();
            }  
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            
            super.onProgressUpdate(values);
            
            if (progressDialog != null) {
                
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                
                if(values[0]>40 && values[0]<80){
                    progressDialog.setMessage("Checking for new frames.."); 
                }
                if(values[0]>80){
                    progressDialog.setMessage("Collecting frames...");
                }
               

                progressDialog.setProgress(values[0]);
            }
        }
    }
    /**
     * Rebuilds the grid from the files in the frames folder. onPreExecute lists them and sets
     * visibility on the UI thread, doInBackground sorts the list and publishes each path, and
     * onProgressUpdate adds each path to the adapter on the UI thread.
     */
    public class FrameListLoader extends AsyncTask<Void, String, Void>{

        FrameAdapter frameAdapter;
        File[] pictureFiles;
        File folder;

        public FrameListLoader(FrameAdapter frameAdapter) {

            this.frameAdapter = frameAdapter;
        }

        @Override
        protected Void doInBackground(Void... dummy) {

            if (pictureFiles != null) {

                // File compares by path, so reverse order puts the files in descending order, for
                // example c.png, b.png, a.png.
                Arrays.sort(pictureFiles, Collections.reverseOrder());
                
                int totalFileCount = pictureFiles.length-1;
                int currentFileCount = 0;

                for (int i = 0; i <= totalFileCount; i++) {

                    // Paths go through publishProgress so that addFrame runs in onProgressUpdate
                    // on the UI thread, not on this worker thread.
                    do {
                        publishProgress(pictureFiles[currentFileCount].getAbsolutePath());
                    } while (isCancelled());

                    currentFileCount++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {

            if (frameAdapter != null) {
                
                // Runs after doInBackground returns, so the adapter already holds every published
                // path when the grid is told to refresh.
                frameAdapter.notifyDataSetChanged();
            }

            super.onPostExecute(dummy);
        }

        @Override
        protected void onProgressUpdate(String... path) {

            if (frameAdapter != null) {

                frameAdapter.addFrame(path[0]);
            }

            super.onProgressUpdate(path);
        }

        @Override
        protected void onPreExecute() {

            // Same path as framesDirPath, built again from dir_paths and AppState.packageName.
            folder = new File(Environment.getExternalStorageDirectory().toString() 
                    + getResources().getString(R.string.dir_paths) + AppState.packageName);

            if (frameAdapter != null) {

                // Clearing first keeps a reload from doubling the entries already in the adapter.
                frameAdapter.clearFrames();
            }

            if (folder != null) {

                pictureFiles = folder.listFiles();
            }else{
                
                pictureFiles=null;
            }

            // listFiles returns null when the folder is missing or cannot be read, and that case
            // is treated the same as an empty folder.
            if (pictureFiles == null ||pictureFiles.length==0) {

                noPhotoText.setVisibility(View.VISIBLE);
                hideAdViews();
                
            }else{
                
                noPhotoText.setVisibility(View.GONE);
                Log.e("total", "total "+totalFrameCount+" length = "+pictureFiles.length);
                // Hides the fetch button once the folder holds totalFrameCount files or more. For
                // example, with a total of 20, a folder of 20 files hides it and a folder of 19
                // leaves it showing.
                if(pictureFiles.length>=totalFrameCount){
                    
                    fab.hide();
                }
                
                // Banners show only when more than one frame file is present.
                if(pictureFiles.length>1){
                    
                    showAdViews();
                }
            }

            super.onPreExecute();
        }
    }
    /**
     * Each reload needs a new FrameListLoader, because an AsyncTask instance can be executed only
     * once.
     */
    private void startFrameLoad() {

        loadTask = new FrameListLoader(frameAdapter);
        loadTask.execute();
    }
    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is added to the
     * base so a sibling such as frames2 does not pass as inside frames. A name like ../x.png
     * resolves outside and returns false; an IOException also returns false, so the caller skips
     * that item.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfiles);

        activityContext = ChooseFramesActivity.this;
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Must be set before any FrameListLoader or FrameDownloadTask runs, because both use this
        // folder.
        framesDirPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.dir_paths) +AppState.packageName;

        fab = findViewById(R.id.fab_new);
        fab.show();
        
        fab.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
            
                try{
    
                    // frameType is set to "0" before the fetch; fetchFrameList sends it as the
                    // frame_type field.
                    AppState.frameType = "0";
                    checkAndFetchFrames();
                  
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        
        // Falls back to default Settings when remote config is absent or has no entry for
        // AppState.settingsKey, so totalFrameCount always comes from some Settings object.
        Settings settings = new Settings();
        
        if(Global.remoteConfig!=null){
            
            settings = Global.remoteConfig.getSettings(AppState.settingsKey);
        }
        if(settings==null){
            
            settings = new Settings();
        }
        
        totalFrameCount = settings.getTotalFrames();
        
        networkChecker = new NetworkChecker(ChooseFramesActivity.this);
        
        noPhotoText = findViewById(R.id.txtNoPhoto);
        titleText = findViewById(R.id.txtTitle);
        subtitleText = findViewById(R.id.txtSubtitle);
        
        titleText.setText(getResources().getString(R.string.title_frame));
        subtitleText.setText(getResources().getString(R.string.title_frame_subtitle));
        
        appFolder = new File(Environment.getExternalStorageDirectory()+"/"+getResources().getString(R.string.app_name));
        // mkdir creates only the last folder; mkdirs runs when that fails, such as when a parent
        // folder is missing.
        if (!appFolder.exists() && !appFolder.mkdir()){
            
            appFolder.mkdirs();
        }

        // Temporary picture folder, the same parent that launchCamera uses for temp.jpg.
        File folder = new File(Environment.getExternalStorageDirectory() + getResources().getString(R.string.dir_paths) +getPackageName()+getResources().getString(R.string.tmp_picture));
        if (!folder.exists()) {

            folder.mkdir();
        }
        if(networkChecker.isConnected()){
            
            hideAdViews();
        }
      
        GridView grid = findViewById(R.id.gridview);
        
        // Two columns of cells half the screen width high and that height / 1.66 wide, e.g. a
        // 1080 px screen gives 325 wide and 540 high.
        double itemHeight = AppState.screenWidth/2;
        double itemWidth = itemHeight/1.66;
        
        // The adapter gets the computed cell width and height as ints, with the fractional part
        // dropped.
        frameAdapter = new FrameAdapter(ChooseFramesActivity.this, (int)itemWidth,(int)itemHeight);
        grid.setAdapter(frameAdapter);

        loadTask = new FrameListLoader(frameAdapter);
        loadTask.execute();

        grid.setOnItemClickListener(itemClickListener);
    }
    
    /**
     * Makes sure the frames folder exists. Only when online does it then show a non-cancelable
     * progress dialog and start fetchFrameList; the reply handlers or FrameDownloadTask dismiss
     * the dialog later.
     */
    private void checkAndFetchFrames(){
       
        try{
                File frameFolder = new File(framesDirPath);
                
                if (!frameFolder.isDirectory()) {
                    
                    frameFolder.mkdirs();
                }
                
             if (networkChecker.isConnected()) {//internet is connected

                    progressDialog = new ProgressDialog(ChooseFramesActivity.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);// set cancelable to false
                    progressDialog.show();
                    
                    fetchFrameList();
                    
                } else {

                    Toast.makeText(activityContext, "No Internet Available", Toast.LENGTH_SHORT).show();
                }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Checks the runtime CAMERA permission through the application context.
     */
    public boolean hasCameraPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Points the camera at temp.jpg in the temporary picture folder through a FileProvider URI and
     * starts capture with request code 1. onActivityResult then hands tempPicturePath, the same
     * file as a plain path, to FramesActivity.
     */
    private void launchCamera() {

        tempPicturePath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.dir_paths) +getPackageName()+getResources().getString(R.string.tmp_picture)+"/temp.jpg";
        tempPictureFile = new File(new File(Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.dir_paths) +getPackageName(),getResources().getString(R.string.tmp_picture)), "temp.jpg");

        if (tempPictureFile.exists()) {//remove an old picture, else create its folder

            tempPictureFile.delete();
        } else {

            tempPictureFile.getParentFile().mkdirs();
        }

        if (tempPictureFile != null) {

            // The authority is the package name plus ".provider"; it must match a provider
            // declared for the app, or getUriForFile throws.
            tempPictureUri = FileProvider.getUriForFile(ChooseFramesActivity.this,getApplicationContext().getPackageName() + ".provider",tempPictureFile);
            final Intent intent = 
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (tempPictureUri != null) {
                
                // The read and write grants let the camera app write the picture through the
                // content URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPictureUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            startActivityForResult(intent, 1);
        }
    }
    /**
     * onRequestPermissionsResult matches request code 2 and opens the camera once permission is
     * granted.
     */
    private void requestCameraPermission() {

        ActivityCompat.requestPermissions(ChooseFramesActivity.this,
                new String[] { Manifest.permission.CAMERA }, 2);
    }
    /**
     * Builds the camera-or-gallery chooser from the choose_photo layout. Each button dismisses the
     * dialog before leaving, so the dialog is not still showing when the result returns.
     */
    private void showPhotoSourceDialog() {
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(ChooseFramesActivity.this);

        final View dialogLayout = LayoutInflater.from(ChooseFramesActivity.this).inflate(R.layout.choose_photo, null);

        builder.setView(dialogLayout);

        final AlertDialog photoDialog = builder.create();

        dialogLayout.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if (photoDialog != null)
            		photoDialog.dismiss();
                // Without the permission, the camera opens later from onRequestPermissionsResult
                // if the user grants it.
                if(hasCameraPermission()){

                    launchCamera();
                }else{

                    requestCameraPermission();
                }
            }
        });

        dialogLayout.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
               
                 // ACTION_PICK on the external images store returns a content URI, which
                 // onActivityResult resolves to a file path under request code 2.
                 final Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 try {
                     if (photoDialog != null) {
                     	photoDialog.dismiss();
                     }
                     startActivityForResult(intent, 2);
                 } catch (ActivityNotFoundException e) {
                     e.printStackTrace();
                 }
            }
        });
        photoDialog.show();
    }
    
    /********************************REST API CALLS ********************************************/
    
    public void fetchFrameList() {

        // Posts form fields to Global.framesApiUrl, and Volley delivers the reply on the UI
        // thread. Every reply path except a non-empty frame list closes the progress dialog here;
        // a non-empty list leaves it open for FrameDownloadTask to update and close.
        try {

        StringRequest request = new StringRequest(Request.Method.POST,Global.framesApiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                ResponseParser parser = new ResponseParser();
                parser.parse(response);
               
                try {
                    
                    // Replaced before parsing, so a reply that fails to parse leaves an empty list
                    // rather than the previous one.
                    frameItems = new ArrayList<FrameItem>();
                    
                    // The JSON is read from ResponseParser's result, not from the raw response
                    // text.
                    JSONObject check = new JSONObject(parser.getResult());
                    
                    int success = check.getInt("success");
                                     
                    // success 1 carries a "frames" array; success 0 carries a "msg" to show; any
                    // other value only closes the dialog.
                    if(success==1){
                        
                        JSONArray array = check.getJSONArray("frames");
                        
                        // An empty list starts no download and only closes the progress dialog.
                        if(array!=null && array.length()!=0){
                            
                            JSONObject frameJson = null;
                            FrameItem item = null;
                            
                            for (int i = 0; i < array.length(); i++) {

                                // getJSONObject and getString throw JSONException for a missing
                                // key. That ends the loop and reaches the catch below, and no
                                // download starts.
                                frameJson = array.getJSONObject(i);
                                
                                item = new FrameItem();//initialize a new object for this model instance
                                
                                item.setId(frameJson.getString("frame_id"));
                                item.setName(frameJson.getString("frame_name"));
                                item.setPath(frameJson.getString("frame_path"));
                                
                                frameItems.add(item);
                            }
                            
                            // THREAD_POOL_EXECUTOR lets the download run alongside other
                            // AsyncTasks, such as a FrameListLoader, instead of waiting in the
                            // default serial queue.
                            new FrameDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else if (!isFinishing() && progressDialog != null){
                            
                            progressDialog.dismiss();
                        }
                        
                    }else if(success==0){//error occured, show a message
                        
                        if (!isFinishing() && progressDialog != null){
                            
                            progressDialog.dismiss();
                        }
                        
                        // A missing msg key throws after the dialog is already closed, so the
                        // catch only logs.
                        String message = check.getString("msg");
                        
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                    }else if (!isFinishing() && progressDialog != null){
                        
                        progressDialog.dismiss();
                    }
                    
                } catch (JSONException e) {
                    
                    if (!isFinishing() && progressDialog != null){
                        
                        progressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                
                if (!isFinishing() && progressDialog != null){
                    
                    progressDialog.dismiss();
                }
                
            }
        }) {

            // Volley sends these as the POST body fields: the account name resource, the package
            // name, the frame type from AppState and a fixed total_frame of "10".
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("pub_name", getResources().getString(R.string.account_name));
                params.put("package_name", AppState.packageName);
                params.put("frame_type",AppState.frameType);
                params.put("total_frame", "10");
                
                return params;
            }
        };
            
            // The request is queued only when online, and requestQueue is created again if it is
            // null.
            if(networkChecker.isConnected()){
                
                if (requestQueue == null) {
                    
                    requestQueue = Volley.newRequestQueue(activityContext);
                }
    
                requestQueue.add(request);
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }

    /***********************TO LOAD ADMOB BANNER AD******************************************/
    public void loadAdMobBanner(final LinearLayout bannerContainer) {
        // Replaces whatever the container held with a fixed 320 x 50 AdMob banner that uses
        // admobBannerId, which the caller sets first. When Global.useNetworkExtras is true, the
        // request also carries the extras bundle from Global.getNetworkExtras; both request forms
        // register the test device id from resources.
        bannerContainer.removeAllViews();

        admobView = new com.google.android.gms.ads.AdView(this);
        com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(320, 50); 

        admobView.setAdSize(adSize);
        admobView.setAdUnitId(admobBannerId);

        // Add the AdView to the view hierarchy.
        bannerContainer.addView(admobView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = null;

        if(Global.useNetworkExtras){
            
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,Global.getNetworkExtras()).addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();
          
        }else{
            adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();
        }

        admobView.loadAd(adRequest);
        admobView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                
                // Counts toward Global.adSettings.getMaxFailures(); rotateBannerAd stops
                // rotating and resets the count once it is reached.
                adFailureCount++;
                
                rotateBannerAd(bannerContainer);//replace old ad with a new one from a different ad network
                
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {}
        });

    }

    /***********************TO LOAD ADMOB SMART BANNER AD*********************************/
    public void loadAdMobSmartBanner(final LinearLayout bannerContainer) {
        // Same as loadAdMobBanner but with the SMART_BANNER size. A no-fill failure goes to
        // rotateBannerAd, which applies the failure limit; other errors go to loadNextBannerAd.
        // This listener does not add to adFailureCount.
        bannerContainer.removeAllViews();

        admobView = new com.google.android.gms.ads.AdView(this);
        admobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        admobView.setAdUnitId(admobBannerId);

        bannerContainer.addView(admobView);

        AdRequest adRequest = null;
        if(Global.useNetworkExtras){
            
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,Global.getNetworkExtras())
                        .addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();

        }else{
            adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.a_TestDeviceID)).build();
        }

        admobView.loadAd(adRequest);
        admobView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
               
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    rotateBannerAd(bannerContainer);//replace old ad with a new one from a different ad network
                } else {
                    loadNextBannerAd(bannerContainer);//replace old ad with a new one from a different ad network
                }
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {}
        });
    }
    /**
     * Current AdMob banner, paused, resumed and destroyed along with the activity; null until the
     * first AdMob load.
     */
    private com.google.android.gms.ads.AdView admobView = null;
    public void hideAdViews() {
        
        // INVISIBLE keeps the banner area's space in the layout, so the rest of the screen keeps
        // its place when ads are hidden.
        LinearLayout hideAdBanner = findViewById(R.id.llshowHideAds);
        hideAdBanner.setVisibility(View.INVISIBLE);
        
        LinearLayout llAds = findViewById(R.id.llAds);
        llAds.setVisibility(View.INVISIBLE);
    }
    public void loadFacebookBanner(final LinearLayout bannerContainer) {
        // Global.useLargeBanner picks the 90-height Facebook banner size instead of the 50-height
        // one.
        bannerContainer.removeAllViews();

        if(Global.useLargeBanner){
        	facebookAdView = new AdView(ChooseFramesActivity.this, facebookBannerId, AdSize.BANNER_HEIGHT_90);
        }else{
           facebookAdView = new AdView(ChooseFramesActivity.this, facebookBannerId, AdSize.BANNER_HEIGHT_50);
        }

        // Add the ad view to your activity layout
        bannerContainer.addView(facebookAdView);

        // Request an ad
        facebookAdView.loadAd();

        facebookAdView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {

                // Each Facebook error counts toward the same failure limit as AdMob failures
                // before the banner moves on to the next network.
                adFailureCount++;
                rotateBannerAd(bannerContainer);//replace old ad with a new one from a different ad network
            }

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

        });
    }
    private com.facebook.ads.AdView facebookAdView=null;
    /**
     * Shared by the AdMob and Facebook failure handlers; rotateBannerAd resets it to 0 when it
     * reaches the limit.
     */
    int adFailureCount = 0;
    /**
     * Handles three request codes: 1 from launchCamera, 2 from the gallery pick, and 5, which
     * reloads the grid on RESULT_OK. Codes 1 and 2 both open FramesActivity with the picture path
     * in pic, plus index 0 for the camera or 1 for the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * IF CAMERA IS CHOSEN
         */
        if (requestCode == 1) {
            
            if (resultCode == RESULT_OK) {

                Intent selectFrameIntent = new Intent(getApplicationContext(),FramesActivity.class);
                // tempPicturePath is static, so it is still set if this activity instance is
                // recreated in the same process while the camera is open.
                selectFrameIntent.putExtra("pic", tempPicturePath);
                selectFrameIntent.putExtra("index", 0);
                selectFrameIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(selectFrameIntent);

            } else {

                Toast.makeText(ChooseFramesActivity.this, getResources().getString(R.string.msg_try_again), Toast.LENGTH_SHORT).show();
            }
        }
        
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                   
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column. Any failure here, such as a null result intent or cursor, is caught
                    // and logged, and FramesActivity does not open.
                    pickedUri = data.getData();

                    String[] filePathColumn = { MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(pickedUri,filePathColumn, null, null, null);
                    String imgPath;
                    try {
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgPath = cursor.getString(columnIndex);
                    } finally {
                        // Closing in finally releases the cursor even when the column lookup
                        // throws.
                        cursor.close();
                    }

                    Intent selectFrameIntent = new Intent(getApplicationContext(),FramesActivity.class);
                    selectFrameIntent.putExtra("pic", imgPath);
                    selectFrameIntent.putExtra("index", 1);

                    startActivity(selectFrameIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(requestCode==5){
        	if(resultCode == RESULT_OK){
        		startFrameLoad();
        	}
        } 
    }
    /**
     * Only the AdMob view is paused and resumed; the Facebook view is released in onDestroy.
     */
    @Override
    public void onPause() {

        if(admobView!=null)
        admobView.pause();
        
        super.onPause();
    }
    @Override
    public void onResume() {

        if(admobView!=null)
        admobView.resume();
        
        super.onResume();
    }
   /**
    * Both banner views are released here, and facebookAdView is also set to null after its destroy
    * call.
    */
   @Override
    public void onDestroy() {

        if(admobView!=null)
        admobView.destroy();
        
        if(facebookAdView!=null){
            
            facebookAdView.destroy();
            facebookAdView = null;
        }
        
        super.onDestroy();
    }
   // banner networks: 1 = AdMob, 2 = Facebook, 3 = another network
   public void rotateBannerAd(final LinearLayout bannerContainer){
       
       // Loads one fixed-size banner from the network named by primaryNetwork, then moves that
       // value on. From 1 it goes to 2 if Facebook banners are enabled, else to 3 if the third
       // network is enabled, else it stays 1. From 2 it goes to 3 if the third network is enabled,
       // else to 1 if AdMob is enabled. Only values 1 and 2 load a banner here. Each failure
       // listener calls back here, so failures walk across networks until adFailureCount reaches
       // the limit.
       try{
           
            if(networkChecker.isConnected()){
                
                // At the limit nothing loads and the count restarts at 0, so a later failure
                // starts a fresh run of attempts. For example, with a limit of 3, the call made
                // after the third failure loads nothing.
                if(adFailureCount >= Global.adSettings.getMaxFailures()){
                    
                    adFailureCount = 0;
                }else{
                    
                    AdConfig adConfig=null;
                    
                    /********START ADMOB***************/
                   
                    if(Global.getAdManager().primaryNetwork==1 && Global.adSettings.getAdmobEnabled() && Global.adSettings.getAdmobBannerEnabled()){
                        
                      adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.admob_banner)+screenName);
                    
                        // A missing config or an empty unit id skips the load but still advances
                        // primaryNetwork, so the next call tries the other network.
                        if(adConfig!=null && !adConfig.getUnitId().equalsIgnoreCase("")){
                            
                            admobBannerId = adConfig.getUnitId();
                            admobBannerId = admobBannerId.trim();
                            
                            loadAdMobBanner(bannerContainer);
                        }
                        // The two steps run in order; the second changes the value only if the
                        // first left it at 1.
                        Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==1 ? 
                                (Global.adSettings.getFacebookEnabled() && Global.adSettings.getFacebookBannerEnabled() ? 2 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                        
                        Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==1 ? 
                                (Global.adSettings.getThirdNetworkEnabled() && Global.adSettings.getThirdNetworkBannerEnabled() ? 3 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                        
                  /***************START FACEBOOK NETWORK CALL********************************************/
                    }else if(Global.getAdManager().primaryNetwork==2 && Global.adSettings.getFacebookEnabled() && Global.adSettings.getFacebookBannerEnabled()){
                        
                        adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.fb_banner)+screenName);
                        
                        if(adConfig!=null && !adConfig.getUnitId().equalsIgnoreCase("")){
                            
                            facebookBannerId = adConfig.getUnitId();
                            facebookBannerId = facebookBannerId.trim();
                            
                            loadFacebookBanner(bannerContainer);
                        }
                       
                        // The two steps run in order; the second changes the value only if the
                        // first left it at 2.
                        Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==2 ? 
                                (Global.adSettings.getThirdNetworkEnabled() && Global.adSettings.getThirdNetworkBannerEnabled() ? 3 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                        
                        Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==2 ? 
                                (Global.adSettings.getAdmobEnabled() && Global.adSettings.getAdmobBannerEnabled() ? 1 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                        
                    }
                }
            }
           
        }catch(Exception e){
               
            e.printStackTrace();
        }    
   }
   public void loadNextBannerAd(final LinearLayout bannerContainer){
       
       // Makes the same network choice and advance as rotateBannerAd, but loads the AdMob smart
       // banner size and does not check adFailureCount. showAdViews uses it to start the first
       // banner.
       try{
           
            if(networkChecker.isConnected()){//start next network or rotate ad
                
                AdConfig adConfig = null;
                
                if(Global.getAdManager().primaryNetwork==1 && Global.adSettings.getAdmobEnabled() && Global.adSettings.getAdmobBannerEnabled()){
                    
                     adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.admob_banner)+screenName);
                     
                     if(adConfig!=null && !adConfig.getUnitId().equalsIgnoreCase("")){
                         
                         admobBannerId = adConfig.getUnitId();
                         admobBannerId = admobBannerId.trim();
                         
                         loadAdMobSmartBanner(bannerContainer);
                     }
                     Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==1 ? 
                             (Global.adSettings.getFacebookEnabled() && Global.adSettings.getFacebookBannerEnabled() ? 2 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                     
                     Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==1 ? 
                             (Global.adSettings.getThirdNetworkEnabled() && Global.adSettings.getThirdNetworkBannerEnabled() ? 3 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                     
               }else if(Global.getAdManager().primaryNetwork==2 && Global.adSettings.getFacebookEnabled() && Global.adSettings.getFacebookBannerEnabled()){
                   
                   
                   adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.fb_banner)+screenName);
                   
                   if(adConfig!=null && !adConfig.getUnitId().equalsIgnoreCase("")){
                       
                       facebookBannerId = adConfig.getUnitId();
                       facebookBannerId = facebookBannerId.trim();
                       
                       loadFacebookBanner(bannerContainer);
                   }
                   
                   Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==2 ? 
                           (Global.adSettings.getThirdNetworkEnabled() && Global.adSettings.getThirdNetworkBannerEnabled() ? 3 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
                   
                   Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork==2 ? 
                           (Global.adSettings.getAdmobEnabled() && Global.adSettings.getAdmobBannerEnabled() ? 1 : Global.getAdManager().primaryNetwork) : Global.getAdManager().primaryNetwork;
             
               }
           }
           
        }catch(Exception e){
               
            e.printStackTrace();
        }    
    }
    public void showAdViews() {
        
        // Makes both banner containers visible. When online and Global.adSettings is set, it
        // starts loadNextBannerAd into llAds.
        LinearLayout showAdBanner = findViewById(R.id.llshowHideAds);
        showAdBanner.setVisibility(View.VISIBLE);
        
        LinearLayout bannerContainer = findViewById(R.id.llAds);
        bannerContainer.setVisibility(View.VISIBLE);
        
        if(networkChecker.isConnected()){
            
            if(Global.adSettings!=null){//load a banner only when ad settings are available
               
                loadNextBannerAd(bannerContainer);
            }
        }
    }
	/**
	 * Handles only request code 2, sent by requestCameraPermission: a granted first result opens
	 * the camera, and a denial or an empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


					launchCamera();

				}
		}
	}
}
