package com.dalmetec.onbaseapps.common

import android.content.Context
import java.io.File
import java.io.IOException

class FileUtility {
    companion object {

        private const val TEMP_DIRECTORY_NAME = "tmp"
        private const val NO_MEDIA_FILE = ".nomedia"

        /**
         * Returns the absolute path of the location where files are to be stored when operated upon.
         * Also creates a hidden .nomedia file.
         * @param context: The application context
         * @return: The absolutepath to the location where files should be stored
         */
        fun getInternalFilePath(context: Context): String? {
            val directory = context.filesDir
            val noMediaFile = File(directory, NO_MEDIA_FILE)
            try {
                directory.mkdirs()
                if(!noMediaFile.exists()) {
                    // The .nomedia marker tells the media scanner not to index files in this
                    // directory.
                    noMediaFile.createNewFile()
                }
                return directory.absolutePath
            } catch (ex: IOException) {
                return null
            }
        }

        /**
         * Returns the absolute path to the location of the temporary directory where files are to be stored.
         * If the directory doesn't exist, it is created.
         * @param context: The application context
         * @return: The absolute path to the location where temporary files should be stored.
         */
        fun getInternalTempFilePath(context: Context): String? {
            val internalFilePath = getInternalFilePath(context)
            return if (internalFilePath != null) {
                val dirPath = internalFilePath + "/" + TEMP_DIRECTORY_NAME
                File(dirPath).mkdirs()
                dirPath
            } else {
                null
            }
        }

        /**
         * Deletes the temporary directory and its contents.
         * @param context: The application context.
         */
        fun cleanInternalTempFileCache(context: Context){
            val directory = File(getInternalFilePath(context) + "/" + TEMP_DIRECTORY_NAME)
            if (directory.exists()) {
                deleteDirectory(directory)
            }
        }

        fun deleteDirectory(directory: File) {
            // listFiles() returns null for a path that is not a readable directory, and the !!
            // then throws NullPointerException.
            for (file in directory.listFiles()!!) {
                if (file.isDirectory) {
                    deleteDirectory(file)
                } else if (file.name != NO_MEDIA_FILE) {
                    file.delete()
                }
            }
            directory.delete()
        }
    }
}
