package com.dalralin.android.profile;

public final class ProfileRunnable implements Runnable {
  /**
   * Stores the id of current case.
   */
  public final int taskId;

  /**
   * Reference to the owner.
   */
  public final ProfileEventForwarder owner;

  /**
   * Constructor with the event object that originated this task.
   *
   * @param owner  Instance of current enclosing object
   * @param taskId Type of this object to be identified
   */
  public ProfileRunnable(ProfileEventForwarder owner, int taskId) {
    this.taskId = taskId;
    this.owner = owner;
  }

  // Forwards the event accordingly.
  @Override
  public final void run() {
    // Cases 0 and 1 both report a failed load; 2 and 3 report success after binding, and any other
    // id refreshes the photo grid.
    switch (taskId) {
      case 0:
        ((ProfileEditFragment) owner.target).updatePanelState(false);
        break;
      case 1:
        ((ProfileEditFragment) owner.target).updatePanelState(false);
        break;
      case 2:
        ((ProfileEditFragment) owner.target).bindAllFields();
        ((ProfileEditFragment) owner.target).updatePanelState(true);
        break;
      case 3:
        ((ProfileEditFragment) owner.target).bindLookingFor();
        ((ProfileEditFragment) owner.target).updatePanelState(true);
        break;
      // Every unknown id lands here, so a new task id must get its own case or it will reset the
      // photos.
      default:
        ProfileEditFragment fragment = (ProfileEditFragment) owner.target;
        fragment.photoAdapter.setPhotos(fragment.profile.photos);
        break;
    }
  }
}
