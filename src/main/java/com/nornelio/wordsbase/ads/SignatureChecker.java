/*
 * Checks the installed app against a version threshold, its signing certificates against a list of
 * known digests, and the device for any of a list of packages. setThresholds stores the threshold
 * and level, checkVersion turns them into versionLevel, and isFeatureAllowed and isGameAllowed
 * read that level, so the calls must come in that order for a restriction to apply.
 * verifySignature and verifyInstaller return 0 on success and otherwise a code whose base tells
 * the kind of failure and whose low part tells which step or entry caused it. A single eagerly
 * created instance holds the state for the whole process.
 */
package com.nornelio.wordsbase.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import com.nornelio.wordsbase.common.CommonUtils;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.view.ToastHelper;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same thresholds and level.
     */
    private static volatile SignatureChecker _instance = new SignatureChecker();

    /**
     * Each entry is base64 text that is decoded and run through xorCipher, keyed with the
     * app_publisher string, before it is compared with a certificate digest in colon-separated
     * hex.
     */
    private static final String[] publisherHashes = {
            "",
            "",
            ""
    };

    /**
     * Decoded the same way as publisherHashes to give package names; an entry's position in this
     * array decides the code verifyInstaller returns.
     */
    private static final String[] storePackages = {
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    /**
     * Until setThresholds runs, a threshold of 0 means no installed version code can be below it.
     */
    private int thresholdVersion = 0;
    private int upgradeLevel = 0;
    /**
     * 0 means no restriction, 1 blocks features, and 2 or more also blocks games; only
     * checkVersion sets it.
     */
    private int versionLevel = 0;

    private SignatureChecker() {
    }

    public static SignatureChecker getInstance() {
        return _instance;
    }

    /**
     * Values are narrowed to int by the casts; checkVersion must run afterwards for them to take
     * effect.
     */
    public void setThresholds(long currentVersion, long currentLevel) {
        Logger.logVersion("" + currentVersion + "" + currentLevel);
        this.thresholdVersion = (int) currentVersion;
        this.upgradeLevel = (int) currentLevel;
    }

    // Applies the restriction level when the installed version code is below the threshold
    public void checkVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Reset first so that a later call with a version at or above the threshold lifts an
            // earlier restriction. Example: threshold 50 and level 2 with versionCode 40 gives
            // level 2; versionCode 0 is never restricted.
            this.versionLevel = 0;
            if (info.versionCode != 0 && info.versionCode < thresholdVersion) {
                this.versionLevel = upgradeLevel;
            }
            Logger.logVersion("" + this.versionLevel);
        } catch (Exception ex) {
            Logger.logVersion("" + ex.getMessage());
            // Any failure falls back to level 0, so an error leaves every feature and game
            // allowed.
            this.versionLevel = 0;
        }
    }

    public boolean isFeatureAllowed(Context context, boolean fromUI) {
        boolean result = true;
        if (this.versionLevel >= 1) {
            // fromUI only decides whether the toast is shown; the returned value is the same
            // either way.
            if (fromUI) {
                ToastHelper.show(context, R.string.error_version_feature, Toast.LENGTH_LONG, null);
            }
            result = false;
        }
        return result;
    }

    public boolean isGameAllowed(Context context, boolean fromUI) {
        boolean result = true;
        // Needs level 2, so level 1 blocks features in isFeatureAllowed while games stay allowed.
        if (this.versionLevel >= 2) {
            if (fromUI) {
                ToastHelper.show(context, R.string.error_version_game, Toast.LENGTH_LONG, null);
            }
            result = false;
        }
        return result;
    }

    // Returns 0 when every signing certificate matches a known hash, otherwise an error code
    public int verifySignature() {
        int result = 0;

        PackageInfo packageInfo;
        try {
            // The package looked up is the name returned by getUserName(); if it is not found the
            // result is 12 * 1024 + 1, that is 12289.
            packageInfo = SettingsManager.getInstance().getContext().getPackageManager().getPackageInfo(SettingsManager.getInstance().getUserName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return 12 * 1024 + 1;
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures.length == 0) {
            return 12 * 1024 + 2;
        }
        // Every certificate must match one of the hashes; setup failures return 12289 to 12294,
        // and the first certificate that does not match ends the loop.
        for (int i = 0; i < signatures.length; i++) {
            ByteArrayInputStream signatureIn = new ByteArrayInputStream(signatures[i].toByteArray());
            CertificateFactory certFactory;
            X509Certificate x509Cert;

            try {
                certFactory = CertificateFactory.getInstance("");
            } catch (CertificateException e) {
                return 12 * 1024 + 3;
            }
            try {
                x509Cert = (X509Certificate) certFactory.generateCertificate(signatureIn);
            } catch (CertificateException e) {
                return 12 * 1024 + 4;
            }
            try {
                // Digest of the certificate's encoded form, turned into colon hex so it can be
                // compared as text with each decoded entry.
                String hash = CommonUtils.toColonHex(MessageDigest.getInstance("").digest(x509Cert.getEncoded()));
                boolean match = false;

                for (int j = 0; j < publisherHashes.length; j++) {
                    if (hash.equals(CommonUtils.xorCipher(CommonUtils.base64Decode(publisherHashes[j]), "" + SettingsManager.getInstance().getContext().getResources().getText(R.string.app_publisher) + ""))) {
                        match = true;
                        break;
                    }
                }

                // The index is 1-based, so a mismatch on the second certificate returns 4096 + 2 =
                // 4098.
                if (!match)
                    return i + 1 + 4 * 1024;
            } catch (NoSuchAlgorithmException e) {
                return 12 * 1024 + 5;
            } catch (CertificateEncodingException e) {
                return 12 * 1024 + 6;
            }
        }
        return result;
    }

    // Returns a nonzero code when one of the listed packages is installed
    public int verifyInstaller() {
        int result = 0;

        // When ads are not allowed no package is probed and 0 is returned.
        if (SettingsManager.getInstance().isAdsAllowed()) {
            for (int i = 0; i < storePackages.length; i++) {
                String pkg;
                try {
                    pkg = CommonUtils.xorCipher(CommonUtils.base64Decode(storePackages[i]), "" + SettingsManager.getInstance().getContext().getResources().getText(R.string.app_publisher) + "");
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed; the empty catch moves on to the next entry, and the first
                    // installed one returns 8192 plus its 1-based position, for example 8195 for
                    // the third.
                    ApplicationInfo info = SettingsManager.getInstance().getContext().getPackageManager().getApplicationInfo(pkg, 0);
                    if (info != null) {
                        return i + 1 + 8 * 1024;
                    }
                } catch (Exception ex) {

                }
            }
        }

        return result;
    }
}
