/*
 * Drives ShareOnFacebook against the Facebook stub, whose dialogs take the player's typed answer
 * and whose request() keeps accounts in this process and logs posts under the tag "Facebook".
 * share and inviteFriends block until the player answers, so each runs through fromGameThread
 * while answer replies here. The result is read through verResponse: tipo1 for a posted picture,
 * tipo2 for a cancel or a failure.
 */
package com.example.facebookunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.example.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareOnFacebookTest {
	@Test
	public void shareLogsInAndPostsThePicture() throws Exception {
		UnityHost.start();
		UnityHost.reset(ShareOnFacebook.class);
		ShareOnFacebook facebook = ShareOnFacebook.instance("app-id");
		String picture = UnityHost.picture();

		Thread share = UnityHost.fromGameThread(() -> facebook.share(picture, "Score: "));
		UnityHost.answer("A B", AlertDialog.BUTTON_POSITIVE);
		share.join(10000);
		UnityHost.idleUntil(() -> !facebook.verResponse().isEmpty());

		// The name typed as "A B" comes back as "AB", both from obtenerNombre and after the
		// message in the posted caption.
		assertEquals("tipo1", facebook.verResponse());
		assertEquals("AB", facebook.obtenerNombre());
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("Score: AB"));

		share = UnityHost.fromGameThread(() -> facebook.share(picture, "Score: "));
		UnityHost.answer("", AlertDialog.BUTTON_NEGATIVE);
		share.join(10000);
		assertEquals("tipo2", facebook.verResponse());
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());

		// A missing picture file still gets through the login but ends in tipo2.
		share = UnityHost.fromGameThread(() -> facebook.share(picture + ".missing", "Score: "));
		UnityHost.answer("A B", AlertDialog.BUTTON_POSITIVE);
		share.join(10000);
		UnityHost.idleUntil(() -> !facebook.verResponse().isEmpty());
		assertEquals("tipo2", facebook.verResponse());
	}

	@Test
	public void inviteFriendsRestoresTheSessionAndCountsTheInvited() throws Exception {
		UnityHost.start();
		UnityHost.reset(ShareOnFacebook.class);
		ShareOnFacebook first = ShareOnFacebook.instance("app-id");
		Thread invite = UnityHost.fromGameThread(first::inviteFriends);
		UnityHost.answer("A B", AlertDialog.BUTTON_POSITIVE);
		invite.join(10000);
		// After the login, inviteFriends raises the request dialog; cancelling it gives tipo2.
		UnityHost.answer("", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("tipo2", first.verResponse());

		UnityHost.reset(ShareOnFacebook.class);
		ShareOnFacebook facebook = ShareOnFacebook.instance("app-id");
		invite = UnityHost.fromGameThread(facebook::inviteFriends);
		// No login dialog comes this time: the only dialog is the request dialog, whose title the
		// next assert checks, so the first instance's session carries over to the new one.
		AlertDialog dialog = UnityHost.answer("ana, bob", AlertDialog.BUTTON_POSITIVE);
		invite.join(10000);
		assertEquals("let's play lily Princess", shadowOf(dialog).getTitle());
		assertEquals("cantidad3", facebook.verResponse());
	}
}
