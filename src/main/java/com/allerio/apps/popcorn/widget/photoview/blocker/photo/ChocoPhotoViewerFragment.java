/*
 * Shows a full-screen image chosen from the host activity's intent: a story image by content
 * number, a profile image by thumbnail URL, or a swipeable pager over every image message in a
 * chat room. In chat mode a command loads the room's messages, the pager adapter builds each page
 * with its image URL parked in the PhotoView tag, and onPageChanged loads that image the first
 * time the page is shown. The save button requests storage permission under request code 51,
 * downloads the current page's file with FileDownloadCommand, copies it to external storage under
 * a timestamped name and asks the media scanner to index it. permissionResult resumes a save once
 * the user answers the permission dialog.
 */
package com.allerio.apps.popcorn.widget.photoview.blocker.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.common.FileDownloadCommand;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoImageChatInfoCommand;
import com.allerio.apps.popcorn.model.common.chat.ParaChatInfo;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.photoview.uk.co.senab.photoview.PhotoView;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChocoPhotoViewerFragment extends ChocoFragment implements View.OnClickListener {
    private HackyViewPager viewPager;
    private Button saveButton;
    /**
     * Indexed by pager position and sized when the room list arrives; entries are filled by
     * createPageView, and in story or profile mode it stays null.
     */
    private String[] imagePaths;

    private LinearLayout photoContainer;
    private ParaChatInfo chatInfo;
    private User loginUser;
    private ProgressBar progressBar;
    private FileDownloadCommand downloadCommand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; loadContent runs before returning, so every view it touches
        // is looked up first.
        View rootView = inflater.inflate(R.layout.choco_photoview_layout, null);

        viewPager = rootView.findViewById(R.id.expanded_image);
        saveButton = rootView.findViewById(R.id.photoview_save_btn);
        photoContainer = rootView.findViewById(R.id.photoview_noraml_iv);
        progressBar = rootView.findViewById(R.id.img_download_progress);

        rootView.findViewById(R.id.photoview_save_btn).setOnClickListener(this);
        rootView.findViewById(R.id.photoview_close_btn).setOnClickListener(this);

        loadContent();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photoview_close_btn) {
            getActivity().finish();

        } else if (id == R.id.photoview_save_btn) {
            // Stays null when the host does not implement PermissionHandleInterface, and is passed
            // on as is.
            OnPermissionResultListener onPermissionResultListener = null;
            if (getActivity() instanceof PermissionHandleInterface) {
                onPermissionResultListener = ((PermissionHandleInterface) getActivity()).getOnPermissionResultListener();
            }
            //  권한이 있으면 파일 저장, 아니면 권한 요청 Dialog 을 띄워 준다.
            if (PermissionUtils.shouldShowRequestPermission(
                    getActivity(),
                    R.string.str_permission_function_photo_download,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    51,
                    onPermissionResultListener)) {
                // When this call returns false, the save happens later through permissionResult
                // once the dialog is answered.
                saveImage();
            }
        }
    }

    /**
     * Handles only code 51, the code used in onClick, and reads the grant again because only the
     * code arrives here.
     */
    public void permissionResult(int permissionCode) {
        if (permissionCode == 51) {
            if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImage();
            } else {// 권한 허용을 하지 않음
                ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
            }
        }
    }

    private void saveImage() {
        // Stops before downloading when external storage is unavailable.
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(getActivity(), R.string.str_video10_disable_extern_storage);
            return;
        }
        DefaultResultListener defaultResultListener = new DefaultResultListener() {
            @Override
            public void onResult(final Object result) {
                // The command hands back the downloaded file as a plain Object, so it is cast to
                // File here.
                saveToGallery((File) result);
            }

            @Override
            public void onFail() {

            }

            public void saveToGallery(File result) {
                // The millisecond timestamp keeps names apart, for example
                // "Weldedex_1700000000000.jpg"; two saves within the same millisecond would share
                // one file.
                String url = "Weldedex_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                // The gallery copy goes to the external path built for that name with
                // PATH_TYPE_NONE.
                String path = ExternalPath.getFullPath(url,ExternalPath.PathType.PATH_TYPE_NONE);
                // A failed copy is only printed; the media scan and the success toast below still
                // run.
                try {
                    copyFileUsingFileChannels(result, new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 갤러리에 등록합니다.
                if(getActivity() != null) {
                    // When the fragment is detached getActivity() is null, so the scan request is
                    // sent through the application instead.
                    getActivity().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + path)));
                }else{
                    ChocoApplication.getInstance().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + path)));
                }

                ToastManager.showToast(getActivity(), R.string.str_chat_photo_save);
            }
        };
        // The current page's entry is set in createPageView; nothing is saved until the image list
        // has loaded and holds the current page.
        int current = viewPager.getCurrentItem();
        // In story and profile mode imagePaths is null, so a save attempt ends here.
        if (imagePaths == null || current >= imagePaths.length || imagePaths[current] == null) {
            return;
        }
        downloadCommand = new FileDownloadCommand(defaultResultListener, getActivity(), true, imagePaths[current]);
        downloadCommand.execute();
    }

    /**
     * Branch order sets priority: contentNo wins over thumnailUrl, which wins over paraChatInfo,
     * and an intent with none of them finishes the activity. Example: an intent holding both
     * contentNo and thumnailUrl shows the story image.
     */
    private void loadContent() {
        loginUser = ((ChocoApplication)getActivity().getApplicationContext()).getLoginUser();

        Intent intent = null;
        Bundle bundle = new Bundle();
        String contentNo = null;
        String thumnailUrl = null;

        intent = getActivity().getIntent();

        Bundle bun = getActivity().getIntent().getExtras();
        if(bun!=null) {
            contentNo = bun.getString("contentNo");
            thumnailUrl = bun.getString("thumnailUrl");
        }


        if(contentNo!=null) {

            // Story and profile images hide the save button, so saving exists only in chat mode.
            saveButton.setVisibility(View.GONE);

            PhotoView photoView2 = new PhotoView(getActivity());
            photoView2.setMaxScale(10f);
            photoView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            photoContainer.addView(photoView2);
            // Loads the original-size story image into a view that allows up to 10x zoom.
            String originalImgUrl = ThumbnailUtil.getStoryImgUrl(contentNo, ThumbnailUtil.StoryImgType._ORG);

            progressBar.setVisibility(View.VISIBLE);

            ImageViewKt.loadNoRound(photoView2, originalImgUrl, ImageView.ScaleType.FIT_CENTER, new ImageResultListener() {
                @Override
                public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {
                    progressBar.setVisibility(View.GONE);

                    ToastManager.showToast(getActivity(), R.string.str_common_loading_fail);
                }
            });

        } else if (thumnailUrl != null) {

            saveButton.setVisibility(View.GONE);

            PhotoView photoView2 = new PhotoView(getActivity());
            photoView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            photoContainer.addView(photoView2);

            // Uses the 600-size profile image; this view keeps PhotoView's default maximum zoom.
            String url = ThumbnailUtil.getProfileImgUrl(thumnailUrl, ThumbnailUtil.ProfileImgType._600);

            progressBar.setVisibility(View.VISIBLE);
            if(url != null) {
                ImageViewKt.loadNoRound(photoView2, url, ImageView.ScaleType.FIT_CENTER, new ImageResultListener() {
                    @Override
                    public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(@NotNull ImageView imageView, @NotNull Object o,
                                         @NotNull Exception e) {
                        progressBar.setVisibility(View.GONE);

                        ToastManager.showToast(getActivity(), R.string.str_common_loading_fail);
                    }
                });
            }

        } else if (intent.hasExtra("paraChatInfo")) {
            // The extra was stored as a Serializable by the activity's start helper.
            chatInfo = (ParaChatInfo) intent.getSerializableExtra("paraChatInfo");

            // The spinner stays indeterminate until handleChatInfos hides it.
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);

            loadChatInfos(chatInfo);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }


    }

    /**
     * Queries image messages for the room number, then builds the pager from the list the listener
     * receives.
     */
    private void loadChatInfos(ParaChatInfo info) {
        DefaultResultListener defaultResultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                handleChatInfos((List<ChatInfo>) result);
            }

            @Override
            public void onFail() {
            }

            public void handleChatInfos(List<ChatInfo> list) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
                // Falls back to the first page when no message matches. Example: message ids [10,
                // 12, 15] with info id 12 give position 1.
                int position = 0;
                if (list != null) {

                    for (int i = 0; i < list.size(); i++) {
                        LogDisplay("result.size() : " + list.size() + ", result.get(i).getMsgSid() : " + list.get(i).getMsgSid() + ", info.getMsgSid() : " + info.getMsgSid());
                        if (list.get(i).getMsgSid() == info.getMsgSid()) {
                            position = i;
                            break;
                        }
                    }

                    LogDisplay("position : " + position);

                }
                // A null list leaves the pager without an adapter, and imagePaths stays null.
                if (list == null) {
                    return;
                }

                // Sized like the adapter's list so createPageView can index it by page position.
                imagePaths = new String[list.size()];
                final PhotoPagerAdapter adapter = new PhotoPagerAdapter(list);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                // Removing earlier listeners leaves only the handler tied to this adapter.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Fires many times during a swipe; repeat calls cost nothing because
                        // onPageChanged clears the tag after the first load.
                        adapter.onPageChanged(position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        adapter.onPageChanged(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        };
        new SelectRoomNoImageChatInfoCommand(defaultResultListener, getActivity(), info.getRoomNo()).execute();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private List<ChatInfo> chatInfos;
        /**
         * Page views by position, used by onPageChanged to find a page; a recreated page
         * overwrites its slot.
         */
        private View[] pageViews;

        public PhotoPagerAdapter(List<ChatInfo> chatInfos) {
            this.chatInfos = chatInfos;
            pageViews = new View[chatInfos.size()];
        }

        @Override
        public int getCount() {
            return chatInfos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, final int position) {
            // Records the page's path so saveImage can download it when this page is current.
            imagePaths[position] = chatInfos.get(position).getContentsPath();
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.choco_photoview_pager_item, container, false);
            pageViews[position] = rootView;
            final PhotoView photoView = rootView.findViewById(R.id.photoView);
            // The tag holds the full image URL built from the path and the login user's token; the
            // image itself is loaded later by onPageChanged.
            photoView.setTag(R.integer.tag_common, MessageUtils.getChatImagePath(imagePaths[position], loginUser.getToken()));
            photoView.setMaxScale(10f);
            container.addView(rootView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pageViews keeps its reference; the slot is overwritten if the pager creates the page
            // again.
            container.removeView((View) object);
        }

        // Loads the page's image on first display; the pending URL is kept in the view's tag.
        public void onPageChanged(final int position) {

            // Returns quietly for positions outside the array or pages not yet created.
            if (pageViews == null || pageViews.length <= position) {
                return;
            }

            View pageView = pageViews[position];
            if (pageView == null) {
                return;
            }
            final PhotoView photoView = pageView.findViewById(R.id.photoView);
            if (photoView == null) {
                return;
            }

            final String path = (String) photoView.getTag(R.integer.tag_common);
            if (TextUtils.isEmpty(path)) {
                return;
            }

            // Clearing the tag before loading makes later calls for this page return at the
            // empty-path check.
            photoView.setTag(R.integer.tag_common, null);
            final ProgressBar spinner = pageView.findViewById(R.id.progress);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
                spinner.setIndeterminate(true);
            }

            ImageViewKt.loadNoRound(photoView, path, ImageView.ScaleType.FIT_CENTER, new ImageResultListener() {
                @Override
                public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
                    if (spinner != null) {
                        spinner.setIndeterminate(false);
                        spinner.setVisibility(View.GONE);
                        // The photo is made visible only when the page layout has a spinner.
                        photoView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {
                    if (spinner != null) {
                        spinner.setIndeterminate(false);
                        photoView.setVisibility(View.GONE);
                    }

                    ToastManager.showToast(getActivity(), R.string.str_common_loading_fail);
                }
            });

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == object;
        }
    }


    /**
     * Copies the whole source into dest with one channel transfer and closes the opened channels
     * in finally, so they are released even when the copy throws.
     */
    public static void copyFileUsingFileChannels(File source, File dest)
            throws IOException {
        FileChannel inputChannel = null;

        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    public void LogDisplay(String value) {
    }

    @Override
    public String getScreenName() {
        return "\uc0ac\uc9c4\ud06c\uac8c\ubcf4\uae30";
    }
}
