// Stand-in for EasyPhotos' ImageEngine (com.huantansheng:easyphotos): the image loader an album is
// given. The stand-in's album is the system picker, which shows its own thumbnails, so it asks
// nothing of the engine.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
