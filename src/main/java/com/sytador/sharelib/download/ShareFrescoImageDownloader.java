/*
 * Saves an image to a given file path by fetching it through Fresco's pipeline and then copying
 * the encoded bytes Fresco keeps in its main disk cache. The decoded image is used only as a
 * signal that the fetch finished; the file copy comes from the cache entry looked up by URL. The
 * listener, which may be null at every step, gets onStart first and then onSuccess with the file
 * path or onFailed with the URL.
 */
package com.sytador.sharelib.download;

import com.bilibili.socialize.share.download.AbsImageDownloader;
import com.bilibili.socialize.share.download.IImageDownloader;
import com.bilibili.socialize.share.util.FileUtil;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.IOException;

public class ShareFrescoImageDownloader extends AbsImageDownloader {

    @Override
    protected void downloadDirectly(final String imageUrl, final String filePath, final IImageDownloader.OnImageDownloadListener listener) {
        if (listener != null) {
            // Called synchronously on the calling thread before the fetch is started.
            listener.onStart();
        }

        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(
                imageRequest, null);
        // Subscriber callbacks run on the UI thread: immediately if the result arrives there,
        // otherwise posted to it.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    // Only the disk-cached file is used, so the decoded image is released at once.
                    CloseableReference.closeSafely(imageReference);
                    // The key is rebuilt from the same URI with the default factory, so it matches
                    // the default keying of the pipeline's encoded cache.
                    ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest);
                    BinaryResource resource = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(cacheKey);
                    // A null resource also fails this check, so a missing disk-cache entry ends in
                    // onFailed.
                    if(resource instanceof FileBinaryResource) {
                        File cachedImage = ((FileBinaryResource)resource).getFile();
                        try {
                            FileUtil.copyFile(cachedImage, new File(filePath));
                            if (listener != null) {
                                listener.onSuccess(filePath);
                            }
                            // Returning here skips the onFailed below, so success is reported
                            // once.
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (listener != null) {
                    listener.onFailed(imageUrl);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFailed(imageUrl);
                }
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }
}
