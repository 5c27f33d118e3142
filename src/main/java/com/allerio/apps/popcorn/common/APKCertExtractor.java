/*
 * Opens the APK as a verifying JarFile and checks that two required entries exist. It then reads
 * every entry outside META-INF to the end, so the JDK checks that entry's digest and exposes its
 * signers. The first entry's certificate set becomes the reference, and every later entry must
 * match it. Any failure returns false at once, and the jar is always closed in finally.
 */
package com.allerio.apps.popcorn.common;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 설치된 APK 의 무결성 검사.
 * <p/>
 * APK(JAR) 서명을 검증하면서 모든 항목을 읽는다. 서명 뒤에 바뀐 항목(다이제스트 불일치)이 있거나,
 * 서명되지 않은 항목이 있거나, 항목마다 서명한 인증서가 다르면 올바른 APK 가 아니다.
 */
public class APKCertExtractor {

    private static final String META_INF = "META-INF/";
    /**
     * Both entries must be present, or the APK is rejected before any entry is read.
     */
    private static final String[] REQUIRED_ENTRIES = {"AndroidManifest.xml", "classes.dex"};

    /**
     * @param sourceDir 설치된 APK 파일 경로 (ApplicationInfo.sourceDir)
     * @return 서명이 온전하면 true
     * @throws IOException APK 를 열거나 읽을 수 없을 때
     */
    public static boolean isRightAPK(String sourceDir) throws IOException {
        // The second argument turns on signature verification, which is what makes a read throw
        // SecurityException on a digest mismatch.
        JarFile jar = new JarFile(sourceDir, true);
        try {
            for (String required : REQUIRED_ENTRIES) {
                if (jar.getJarEntry(required) == null) {
                    return false;
                }
            }

            Certificate[] signer = null;
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files themselves, which are not covered by the
                // signature, so they are excluded. Directories have no content to verify.
                if (entry.isDirectory() || entry.getName().startsWith(META_INF)) {
                    continue;
                }
                Certificate[] certs;
                try {
                    certs = readAndGetCertificates(jar, entry, buffer);
                } catch (SecurityException e) {
                    return false; // 서명 후 내용이 바뀜
                }
                if (certs == null || certs.length == 0) {
                    return false; // 서명되지 않은 항목
                }
                if (signer == null) {
                    signer = certs;
                } else if (!sameCertificates(signer, certs)) {
                    return false; // 다른 인증서로 서명된 항목
                }
            }
            // Signer holds the shared certificate set once at least one entry has passed all the
            // checks.
            return signer != null;
        } finally {
            jar.close();
        }
    }

    /**
     * 항목을 끝까지 읽어야 JarFile 이 다이제스트를 확인하고 인증서를 돌려준다.
     */
    private static Certificate[] readAndGetCertificates(JarFile jar, JarEntry entry, byte[] buffer) throws IOException {
        InputStream is = jar.getInputStream(entry);
        try {
            // The data is discarded. Reading to -1 is required because verification happens at the
            // end of the stream.
            while (is.read(buffer, 0, buffer.length) != -1) {
                // 검증을 위해 읽기만 한다
            }
        } finally {
            is.close();
        }
        // The certificates are only available after the full read above; before it, this returns
        // null.
        return entry.getCertificates();
    }

    private static boolean sameCertificates(Certificate[] a, Certificate[] b) {
        if (a.length != b.length) {
            return false;
        }
        // The comparison ignores order: [A, B] and [B, A] match, because it checks equal length
        // plus containment both ways using Certificate.equals.
        return Arrays.asList(a).containsAll(Arrays.asList(b)) && Arrays.asList(b).containsAll(Arrays.asList(a));
    }
}
