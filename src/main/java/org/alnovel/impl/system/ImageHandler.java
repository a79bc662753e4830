/*
 * Declares how image rows are selected in queries and resolved into value objects.
 */
package org.alnovel.impl.system;

import java.util.List;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.Path;
import org.alnovel.entities.system.QImage;
import org.alnovel.model.system.images.ImageVO;

/**
 * Handles the image contents: resizing, reading and writing.
 */
public interface ImageHandler {

    ImageVO build(Tuple tuple, QImage image);

    String newKey();

    /**
     * Gives the paths that build reads back from the tuple.
     */
    List<Path<?>> projection(QImage image);

    ImageVO resolveImage(ImageVO img);

    List<ImageVO> resolveImages(List<ImageVO> imgs);

}
