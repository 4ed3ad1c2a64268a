/*
 * Empty FileProvider subclass that adds no behaviour, so all file-URI handling comes from
 * FileProvider.
 */
package com.example.zenrimex.picker.utils;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {

}
