/*
 * Empty subclass of the AndroidX FileProvider; all of its behaviour is inherited unchanged.
 */
package com.solrofen.liwo;

import androidx.core.content.FileProvider;

public class TencentFileProvider extends FileProvider {


}
