/*
 * Decides when to ask the user to rate the app and shows the prompt. Three values persist in a
 * private preferences file: a count of calls that did not show the dialog, and flags for rated and
 * declined. The constructor loads them, and each state change writes all three back.
 * configureAppRater sets the threshold in memory only, so it must be called before
 * showAppRateDialog; each showAppRateDialog call then either shows the dialog and resets the
 * count, or just increments it.
 */
package com.drabenex.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    private String SHARED_PREFS_KEY = "AppRater";
    private String CURRENT_ATTEMPTS_KEY = "_attempts";
    private String USER_HAS_RATED_KEY = "hasTheUserRated";
    private String USER_HAS_DENIED_KEY = "hasTheUserDenied";
    /**
     * Not persisted and stays 0 until configureAppRater runs; with 0 the threshold check passes at
     * any count.
     */
    private int attemptsToShow;
    private int currentAttempts = 0;
    private boolean hasTheUserRated;
    private boolean hasTheUserDenied;
    private Context _context;

    public AppRater(Context context){
        _context = context;
        loadData();
    }

    /**
     * Missing keys read as 0 and false, so a first run starts with no attempts and neither flag
     * set.
     */
    private void loadData() {
        SharedPreferences sharedPref = _context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        currentAttempts = sharedPref.getInt(CURRENT_ATTEMPTS_KEY, 0);
        hasTheUserRated = sharedPref.getBoolean(USER_HAS_RATED_KEY, false);
        hasTheUserDenied = sharedPref.getBoolean(USER_HAS_DENIED_KEY, false);
    }

    private void saveData() {
        SharedPreferences sharedPref = _context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(CURRENT_ATTEMPTS_KEY, currentAttempts);
        editor.putBoolean(USER_HAS_RATED_KEY, hasTheUserRated);
        editor.putBoolean(USER_HAS_DENIED_KEY, hasTheUserDenied);
        // commit writes synchronously, so the state is stored before the calling step goes on.
        editor.commit();
    }
    
    public void configureAppRater(int numAttemptsToShow) {
    	attemptsToShow = numAttemptsToShow;
    }
    
    private boolean shouldShowAppRateDialog() {
    	return (!hasTheUserDenied && !hasTheUserRated && hasReachedAttempts());
    }
    
    /**
     * Counts from zero: with attemptsToShow 3 the calls see counts 0, 1 and 2, so the third call
     * shows the dialog, and every third call after that.
     */
    private boolean hasReachedAttempts() {
    	return (currentAttempts >= attemptsToShow - 1);
    }
    
    public void showAppRateDialog(final String titleString, final String messageString, final String rateNowString, final String rateLaterString, final String noThanksString) {
    	if (shouldShowAppRateDialog()) {
    		// The count resets as soon as the dialog is shown, whichever button is picked; the
    		// later button leaves both flags false, so the cycle starts again.
    		resetAttempts();
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        	alertDialogBuilder.setTitle(titleString);
        	alertDialogBuilder
                .setMessage(messageString)
                .setNeutralButton(rateNowString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	openAppPageOnPlayStore();
                        // The rated flag is stored only after opening the store page did not
                        // throw.
                        userRatedTheApp();
                    }
                })
                .setPositiveButton(rateLaterString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton(noThanksString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	userDeniedTheApp();
                    	dialog.cancel();
                    }
                });
        
        	AlertDialog alertDialog = alertDialogBuilder.create();
        	alertDialog.show();
    	}
    	else {
    		incrementAttempts();
    	}
    }
    
    private void resetAttempts() {
    	currentAttempts = 0;
    	saveData();
    }
    
    private void incrementAttempts() {
    	currentAttempts++;
    	saveData();
    }
    
    private void userRatedTheApp() {
    	hasTheUserRated = true;
    	saveData();
    }
    
    private void userDeniedTheApp() {
    	hasTheUserDenied = true;
    	saveData();
    }
    
    private void openAppPageOnPlayStore() {
    	String appPackage = _context.getPackageName();
		String url = "market://details?id=" + appPackage;
	    try {
	        // The market scheme is handled by the store app; when no activity takes it, the same
	        // package is opened on the store's web page instead.
	        _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    } catch (ActivityNotFoundException anfe) {
	    	_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _context.getPackageName())));
	    }

    }
}
