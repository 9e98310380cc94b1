/*
 * Declares what a loaded native ad answers: its text assets, images and icon, rating, store,
 * price, video controller, wrapped views and extras. It also declares the calls that record an
 * impression, track or untrack a view, and update click handling for it. Views and other platform
 * objects cross as IObjectWrapper, so the interface names no Android view type. Every call can
 * throw RemoteException, so callers must handle it even when the object lives in this process.
 */
package com.pelverio.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelverio.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Binder interface of a loaded native ad, as NativeCallback hands it on. getImages holds
 * NativeAdImage elements, and getStarRating gives -1.0 when there is no rating.
 */
public interface NativeAdData extends IInterface {
  String getHeadline() throws RemoteException;

  List getImages() throws RemoteException;

  String getBody() throws RemoteException;

  NativeAdImage getIcon() throws RemoteException;

  String getCallToAction() throws RemoteException;

  String getAdvertiser() throws RemoteException;

  double getStarRating() throws RemoteException;

  String getStore() throws RemoteException;

  String getPrice() throws RemoteException;

  VideoController getVideoController() throws RemoteException;

  IObjectWrapper getAdChoicesContent() throws RemoteException;

  IObjectWrapper getMediaView() throws RemoteException;

  IObjectWrapper getWrappedAd() throws RemoteException;

  Bundle getExtras() throws RemoteException;

  boolean hasVideoContent() throws RemoteException;

  boolean overridesImageClickHandling() throws RemoteException;

  void recordImpression() throws RemoteException;

  void trackView(IObjectWrapper view) throws RemoteException;

  void updateClickHandling(IObjectWrapper view, IObjectWrapper clickHandlingMap,
      IObjectWrapper overlapHandlingMap) throws RemoteException;

  void untrackView(IObjectWrapper view) throws RemoteException;

  AdChoicesInfo getAdChoicesInfo() throws RemoteException;

  float getMediaContentAspectRatio() throws RemoteException;
}
