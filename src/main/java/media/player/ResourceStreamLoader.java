/*
 * Opens raw resources as InputStreams, builds loaders for integer resource ids, and returns the
 * connectivity service from the stored Context. With type 2 the built DirectResourceLoader uses
 * this object to open and close streams; any other type uses the Integer to InputStream loader
 * that multiFactory provides.
 */
package media.player;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;

import model.loader.DirectResourceLoader;
import model.loader.ModelLoader;
import model.loader.ModelLoaderFactory;
import model.loader.MultiModelLoaderFactory;
import model.loader.ResourceOpener;
import services.ServiceGetter;

public final class ResourceStreamLoader
    implements ModelLoaderFactory, ResourceOpener, ServiceGetter {

  public final int type;
  /**
   * Holds the Context that supplies system services and is passed to every loader built here.
   */
  public final Context loader;

  public ResourceStreamLoader(Context context, int type) {
    this.type = type;
    this.loader = context;
  }

  @Override
  public Class getDataClass() {
    return InputStream.class;
  }

  @Override
  public Object openResource(int data, Resources.Theme theme, Resources resources) {
    // theme is ignored; openRawResource throws Resources.NotFoundException for an unknown id.
    return resources.openRawResource(data);
  }

  @Override
  public void closeResource(Object data) throws IOException {
    ((InputStream) data).close();
  }

  @Override
  public Object get() {
    return (ConnectivityManager) loader.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public ModelLoader build(MultiModelLoaderFactory multiFactory) {
    // For example type 0 or 1 falls to default and asks multiFactory for a loader instead of using
    // this object.
    switch (type) {
      case 2:
        return new DirectResourceLoader(loader, this);
      default:
        return new DirectResourceLoader(loader, multiFactory.build(Integer.class, InputStream.class));
    }
  }
}
