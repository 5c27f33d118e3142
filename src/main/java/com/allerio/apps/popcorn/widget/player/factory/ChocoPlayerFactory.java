/*
 * Builds a ChocoPlayerInf for a play type and video type code, choosing among an APNG player, an
 * ExoPlayer-based player, a legacy ChocoPlayer and an Acticon player. The two shorter overloads
 * pass isMute false and no event listener, so every call ends in the nine-argument method. Extra
 * inputs arrive by position in varg, and the slots each branch reads differ, so the caller must
 * fill the array to match the branch it targets. Combinations that match no branch return null.
 */
package com.allerio.apps.popcorn.widget.player.factory;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.exo.ExoPlayerUtil;

import timber.log.Timber;

public class ChocoPlayerFactory
{
    private static String TAG = "ChocoPlayerFactory";

    public static ChocoPlayerInf createPlayer( Context context, int playType, int playContentType, Uri adaptiveUrl, String userAgent, String videoType, Object[] varg )
    {
        return createPlayer( context, playType, playContentType, adaptiveUrl, userAgent, videoType, varg, false );
    }

    public static ChocoPlayerInf createPlayer( Context context, int playType, int playContentType, Uri adaptiveUrl, String userAgent, String videoType, Object[] varg, boolean isMute )
    {
        return createPlayer( context, playType, playContentType, adaptiveUrl, userAgent, videoType, varg, isMute, null );
    }

    /**
     * Returns null when playType is not 0, 1, 2, 9, 10 or 11, when play type 0 gets a videoType
     * other than "40" or "20", or when play type 11 gets one other than "60", so callers must
     * check the result. adaptiveUrl and userAgent are read only on the ExoPlayer paths, so APNG
     * and Acticon callers may pass null for both.
     */
    public static ChocoPlayerInf createPlayer( Context context, int playType, int playContentType, Uri adaptiveUrl, String userAgent, String videoType, Object[] varg, boolean isMute, ChocoExoPlayer.Listener eventListener )
    {
        ChocoPlayerInf result = null;
        ChocoExoPlayer.RendererBuilder rendererBuilder = null;

        switch (playType)
        {
            case 0:
                // Slots 2 to 8 are required and cast directly, so a null in slot 7 or 8 throws on
                // unboxing. Slots 9 to 11 are optional: each is checked for length and null and
                // defaults to 0, 0 and false. For example, a ten-element array gives repeatCnt
                // from slot 9, startDelay 0 and canPlayBackground false.
                if( "40".equals(videoType) )
                {
                    RelativeLayout detailView = (RelativeLayout) varg[2];
                    String cover = (String) varg[3];
                    String thumbnail = (String) varg[4];
                    String str = (String) varg[5];
                    String sound = (String) varg[6];
                    boolean isCoupleHompy = (Boolean) varg[7];
                    boolean hasTimer = (Boolean) varg[8];
                    int repeatCnt = 0;
                    if( varg.length >= 10 && varg[9] != null) {
                        // Casting an Object with (int) unboxes an Integer, so any other boxed type
                        // in this slot throws ClassCastException.
                        repeatCnt = (int)varg[9];
                    }
                    int startDelay = 0;
                    if( varg.length >= 11 && varg[10] != null) {
                        startDelay = (int)varg[10];
                    }

                    boolean canPlayBackground = false;
                    if( varg.length >= 12 && varg[11] != null) {
                        canPlayBackground = (boolean)varg[11];
                    }
                    result = new ChocoAPNGPlayer( context , detailView , cover, thumbnail , str , sound, isCoupleHompy , repeatCnt, startDelay, hasTimer, canPlayBackground );
                }
                else if( "20".equals(videoType) )
                {
                    // The ExoPlayer path needs no varg slots; the fallback reads only slot 0, the
                    // ViewGroup that hosts the legacy player.
                    if( Utility.supportNewPlayer() )
                    {
                        // Feature 3 is the default, and a last path segment containing m3u8, such
                        // as index.m3u8, switches it to 2 before the renderer builder is made.
                        // Here the segment is lowercased without a null check, so the URI must
                        // have a path.
                        int playerFeature = 3;
                        String lastPath = adaptiveUrl.getLastPathSegment().toLowerCase();
                        if (lastPath.contains("m3u8")) {
                            playerFeature = 2;
                        }
                        rendererBuilder = ExoPlayerUtil.getRendererBuilder( context , playerFeature , adaptiveUrl , userAgent , null );

                        result = new ChocoExoPlayer( rendererBuilder );
                        result.setMuteSound( isMute );
                    }
                    else
                    {
                        ViewGroup viewBox = (ViewGroup) varg[0];
                        Timber.i("params[1] : viewBox = " + viewBox.toString());
                        result = new ChocoPlayer( context , viewBox , playType, true, isMute );
                    }
                }

                break;
            case 1:
            case 10:
                if( Utility.supportNewPlayer() )
                {
                    int playerFeature = 3;
                    // Unlike the other ExoPlayer branches, this one accepts a URI with no path
                    // segment and keeps feature 3 for it.
                    String lastPath = adaptiveUrl.getLastPathSegment();
                    if( lastPath != null && lastPath.toLowerCase().contains("m3u8") )
                    {
                        playerFeature = 2;
                    }
                    rendererBuilder = ExoPlayerUtil.getRendererBuilder( context , playerFeature , adaptiveUrl , userAgent , null );
                    result = new ChocoExoPlayer( rendererBuilder );

                    // Only this branch attaches the optional listener; the other play types ignore
                    // eventListener.
                    if( eventListener != null ) {
                        ((ChocoExoPlayer)result).addListener( eventListener );
                    }

                    result.setMuteSound( isMute );
                }
                else
                {
                    ViewGroup viewBox = (ViewGroup) varg[0];
                    result = new ChocoPlayer( context , viewBox , playType, true, isMute );
                }
                break;
            case 2:
            case 9:
                if( Utility.supportNewPlayer() )
                {
                    int playerFeature = 3;
                    String lastPath = adaptiveUrl.getLastPathSegment().toLowerCase();
                    if (lastPath.contains("m3u8")) {
                        playerFeature = 2;
                    }
                    rendererBuilder = ExoPlayerUtil.getRendererBuilder(context, playerFeature, adaptiveUrl, userAgent, null);
                    result = new ChocoExoPlayer(rendererBuilder);
                    result.setMuteSound( isMute );
                }
                else
                {
                    ViewGroup viewBox = (ViewGroup) varg[0];
                    Timber.i("params[1] : viewBox = " + viewBox.toString());
                    result = new ChocoPlayer( context , viewBox , playType, true, isMute );
                }
                break;
            // Play type 11 reads slots 2, 4, 5, 7, 8, 9 and 10. Slot 10 is unboxed as the int
            // content id, and the player is built with a fixed size of 600 by 450.
            case 11:
                if( "60".equals(videoType) )
                {
                    RelativeLayout detailView = (RelativeLayout) varg[2];
                    String thumbnail = (String) varg[4];
                    String str = (String) varg[5];
                    boolean isCoupleHompy = (Boolean) varg[7];
                    boolean hasTimer = (Boolean) varg[8];
                    View descriptionView = (View) varg[9];
                    int cid = (int) varg[10];
                    result = new ChocoActiconPlayer(context ,detailView,descriptionView, 600, 450, str,cid);
                    result.setMuteSound( isMute );
                }
                break;
            default:
                break;
        }

        return result;
    }

}
