package dk.elvedex.rum.content;

import android.content.Context;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.foliomodel.HtmlAsset;
import dk.elvedex.rum.foliomodel.PdfAsset;
import dk.elvedex.rum.foliomodel.RasterAsset;
import dk.elvedex.rum.foliomodel.Tile;
import dk.elvedex.rum.folioview.controller.FolioViewUtils;
import dk.elvedex.rum.folioview.model.FolioViewModel;
import dk.elvedex.rum.image.BitmapFactory;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.pdf.PdfManager;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that knows all the different {@link IContent} types and how to compose them.
 */
@Singleton
public class ContentFactory
{
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject SignalFactory _signalFactory;

    @Inject
    public ContentFactory()
    {
        //NOOP
    }

    /**
     * Returns the content best suited for the specified {@link Tile}.
     *
     * @param article Article to which this tile belongs to.
     * @param tile    Tile to create content for.
     * @param context Context used for all created views.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context)
    {
        // Stays null when the tile is null or its content is not a raster, PDF or HTML asset;
        // callers must handle a null result.
        IContent result = null;

        if (tile != null)
        {
            // The browse thumbnail is only used when it is a raster image.
            RasterAsset thumb = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset) tile.browseThumbnail : null;

            // The order of the instanceof checks only matters if an asset type extends another;
            // each branch here passes the casted content on unchanged.
            if (tile.content instanceof RasterAsset)
            {
                // The thumbnail may be null here; contentForRasterAsset then builds no background
                // view.
                result = contentForRasterAsset(article, (RasterAsset) tile.content, thumb, context);
            }
            else if (tile.content instanceof PdfAsset)
            {
                // The thumbnail may be null here; contentForPdfAsset then builds no background
                // view.
                result = contentForPdfAsset(article, (PdfAsset) tile.content, thumb, context);
            }
            else if (tile.content instanceof HtmlAsset)
            {
                // The thumbnail is passed in but contentForHtmlAsset never reads it.
                result = contentForHtmlAsset(article, (HtmlAsset) tile.content, thumb, context);
            }
        }

        return result;
    }

    /**
     * Creates an {@link CrossfadeView} that displays the {@link RasterAsset} {@param content}.
     */
    private CrossfadeView contentForRasterAsset(Article article, RasterAsset content, RasterAsset backgroundAsset,
                                                Context context)
    {
        // Background view shows the browse thumbnail, if there is one.
        AssetView background = backgroundAsset == null ? null : new AssetView(
                context, backgroundAsset,
                _rendererFactory.rendererForAsset(article, backgroundAsset),
                LoadPriority.ContentType.TILE_BACKGROUND,
                _signalFactory);
        // Foreground view.
        AssetView foreground = new AssetView(context, content,
                                             _rendererFactory.rendererForAsset(article, content),
                                             LoadPriority.ContentType.TILE_FOREGROUND,
                                             _signalFactory);
        // Only two layers are built here, so the viewport slot is null.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND,
                                 background, foreground, null, _signalFactory, -1);
    }

    /**
     * Creates an {@link CrossfadeView} that displays the {@link PdfAsset} {@param content}, with the
     * {@link RasterAsset} {@param pdfPreviewAsset} displayed behind it, if there is one.
     */
    private CrossfadeView contentForPdfAsset(Article article, PdfAsset content, RasterAsset pdfPreviewAsset,
                                             Context context)
    {
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", content.uri, pdfPreviewAsset == null ? null : pdfPreviewAsset.uri);
        // Background view shows the pdf preview asset, if there is one.
        AssetView background = pdfPreviewAsset == null ? null : new AssetView(context, pdfPreviewAsset,
                                             _rendererFactory.rendererForAsset(article, pdfPreviewAsset),
                                             LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);

        // Foreground view shows a rendering of the pdf.
        AssetView foreground = new AssetView(context, content,
                                             _rendererFactory.rendererForPdfAsset(article, content, false, false),
                                             LoadPriority.ContentType.TILE_FOREGROUND,
                                             _signalFactory);

        // Viewport view shows a rendering of the pdf within the viewport.
        AssetView viewport = new AssetView(context, content,
                                           _rendererFactory.rendererForPdfAsset(article, content, false, true),
                                           LoadPriority.ContentType.TILE_VIEWPORT,
                                           _signalFactory);

        // The same PdfAsset backs both the foreground and viewport views; only the last flag given
        // to rendererForPdfAsset differs between them.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND,
                                 background, foreground, viewport, _signalFactory, -1);
    }

    /**
     * Returns a single HtmlAssetView with no background or crossfade, unlike the raster and PDF
     * paths.
     */
    private IContent contentForHtmlAsset(Article article, HtmlAsset content, RasterAsset backgroundAsset,
                                             Context context)
    {
        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");
        // getAndResetNamedAnchor clears the article's anchor, so only the first view built for
        // that article receives it.
        return new HtmlAssetView(context, content, LoadPriority.ContentType.TILE_FOREGROUND,
            article.getAndResetNamedAnchor(), article.isTrustedContent(),_signalFactory, _activityLifecycleService);
    }
}
