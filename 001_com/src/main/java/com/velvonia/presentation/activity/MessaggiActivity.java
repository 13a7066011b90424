/*
 * Hosts the messaging screens in one fragment container: the launch intent decides whether a chat
 * detail, the branch chat list or the general chat list is added first. Later navigation replaces
 * or overlays that container through the MessaggiContract.View callbacks. Attaching images is a
 * round trip: refresh opens the image picker with request code 100, and onActivityResult hands the
 * chosen images and caption to the chat detail shown in the container. Permission results are
 * forwarded to that same fragment.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiContract;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.messaggi.ChatDetailFragment;
import com.velvonia.presentation.fragment.messaggi.ChatFilterDefinitionFragment;
import com.velvonia.presentation.fragment.messaggi.ListaChatTabFragment;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MessaggiActivity extends AppCompatActivity implements MessaggiContract.View {

    /**
     * Run and cleared in onResume, so an action set here runs at most once, on the next resume.
     */
    private Runnable pendingResumeAction;

    /**
     * The chatId and fromCU extras are read back in onCreate when it builds the chat list
     * fragment.
     */
    public static final Intent createChatIntent(Context context, String chatId, boolean fromCU) {
        Intent retIntent = new Intent(context, MessaggiActivity.class);
        retIntent.putExtra("chatId", chatId);
        retIntent.putExtra("fromCU", fromCU);
        return retIntent;
    }

    /**
     * The filialeTab flag is checked in onCreate and makes it add the branch tab instead of the
     * standard chat list.
     */
    public static final Intent createFilialeTabIntent(Context context) {
        Intent retIntent = new Intent(context, MessaggiActivity.class);
        retIntent.putExtra("filialeTab", true);
        return retIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled, which is the code refresh uses to start
        // AllegaImmaginiActivity.
        switch (requestCode) {
            case 100:
                // Only a positive result code proceeds; zero, which is Activity.RESULT_CANCELED,
                // is ignored.
                if (resultCode > 0) {
                    ArrayList imms = data.getExtras().getParcelableArrayList("extraImmaginiAllegate");
                    // The cast assumes the container holds a ChatDetailFragment when the picker
                    // returns, since refresh is reached from that screen's contract.
                    ChatDetailFragment chatDetailFragment = (ChatDetailFragment) getSupportFragmentManager().findFragmentById(R.id.page_container);
                    String caption = data.getExtras().getString("extraCaption");
                    if (chatDetailFragment != null)
                        chatDetailFragment.sendMessageWithAttachments(caption,imms);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messaggi);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_right);
            getWindow().setEnterTransition(transition);
        }

        // A null savedInstanceState means a fresh start; after recreation the fragment manager
        // restores the existing fragments, so adding here again would stack duplicates.
        if (savedInstanceState == null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("gestoreKeyCacheForMessaggi")) {
            // Opening with the gestore cache key goes straight to a chat detail carrying the
            // assistance reason, skipping the list.
            ChatDetailFragment chatDetailFragment = ChatDetailFragment.newInstanceWithMotivo(null,
                    getIntent().getStringExtra("gestoreKeyCacheForMessaggi"), getIntent().getStringExtra("motivoAssistenza"));
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, chatDetailFragment).commit();
        } else if (savedInstanceState == null) {

            if (getIntent().getExtras().getBoolean("filialeTab", false)) {
                showFilialeTab();
            } else {
                ListaChatTabFragment listaChatTabFragment = ListaChatTabFragment.newInstance(getIntent().getExtras().getString("chatId"),
                        getIntent().getExtras().getBoolean("fromCU"));
                // The fragment is added under its TAG so it can be looked up later by tag.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.page_container, listaChatTabFragment, ListaChatTabFragment.TAG)
                        .commit();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity receives the permission callback, so it passes it on to whichever fragment
        // is in the container.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (currentFragment != null)
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Runnable runnable = pendingResumeAction;
        if (runnable != null) {
            runOnUiThread(runnable);
            pendingResumeAction = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // From Lollipop on, the window transition set in onCreate animates the screen, so the
        // manual slide-out is applied only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showFilter(Fragment listFragment, ChatFilterDefinitionFragment.ChatFilterInfo chatFilterInfo) {
        ChatFilterDefinitionFragment chatFilterDefinitionFragment = ChatFilterDefinitionFragment.newInstance(listFragment, chatFilterInfo);
        // The filter screen is presented over the list in the same container; the list fragment is
        // passed in, together with the current filter info.
        FragmentTransitionHelper.presentFragmentWithExit(getSupportFragmentManager(), chatFilterDefinitionFragment, R.id.page_container, true);
    }

    @Override
    public void showChatMessage(String messageId, String gestore, String origin) {
        ChatDetailFragment chatDetailFragment = ChatDetailFragment.newInstanceWithDetail(messageId, gestore, "", origin);
        // Replacing the container and adding to the back stack lets Back return to the list the
        // user came from.
        getSupportFragmentManager().beginTransaction().replace(R.id.page_container, chatDetailFragment).addToBackStack(ChatDetailFragment.tag).commit();
    }

    public void showFilialeTab() {

        ListaChatTabFragment listaChatTabFragment = ListaChatTabFragment.newFilialeInstance(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.page_container, listaChatTabFragment, ListaChatTabFragment.TAG)
                .commit();
    }

    @Override
    public void refresh() {
        Intent allegaImmaginiActivity = new Intent(this, AllegaImmaginiActivity.class);
        // The result comes back through onActivityResult under request code 100.
        startActivityForResult(allegaImmaginiActivity,100);
    }
}
