package com.android.vending.expansion.zipfile;

// Stands in for the APK-expansion zip library's ZipResourceFile (not on Maven Central): the main file, then patch files.
public class ZipResourceFile {
    public final java.util.List<String> files = new java.util.ArrayList<>();
    public String patchFile;

    public ZipResourceFile(String mainFile) {
        addPatchFile(mainFile);
    }

    public void addPatchFile(String file) {
        files.add(file);
    }
}
