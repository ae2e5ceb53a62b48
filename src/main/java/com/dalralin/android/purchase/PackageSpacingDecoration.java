/*
 * Sets each package card's margins. Every card gets the same top and bottom spacing. Big cards get
 * small side spacing on both sides. Each small card gets the wider package spacing on one side,
 * chosen per position and stored in positionSides: 1 means wide on the left, 0 means wide on the
 * right, and -1 marks a big card. Example with no big cards: positions 0 to 3 get 0, 1, 0, 1. With
 * a big card at 0: positions 1 to 3 get 0, 1, 0.
 */
package com.dalralin.android.purchase;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import com.dalralin.android.R;

public final class PackageSpacingDecoration extends RecyclerView.ItemDecoration {
   public HashMap positionSides = new HashMap();
   /**
    * Highest position handled so far; used to tell a newly laid-out big card from one seen again
    * after scrolling back.
    */
   public int maxPositionSeen = -1;
   /**
    * Counts newly seen big cards and is never reset; it is only compared with 0, so any big card
    * switches off the odd/even rule.
    */
   public int rowToggle;



   @Override
   public final void getItemOffsets(Rect outRect,
                              View view,
                              RecyclerView parent,
                              RecyclerView.State state) {
         outRect.top = parent.getResources().getDimensionPixelSize(R.dimen.spacing_package_vertical);
         outRect.bottom = parent.getResources().getDimensionPixelSize(R.dimen.spacing_package_vertical);

       int position = parent.getChildAdapterPosition(view);
       int viewType = parent.getChildViewHolder(view).getItemViewType();

      int newLeftOffset;
      int newRightOffset;
      if (viewType == CardSize.BIG.ordinal()) {
            newLeftOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
            outRect.left = newLeftOffset;
            newRightOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
            outRect.right = newRightOffset;

            // Counted only the first time the position is laid out, so scrolling back to it does
            // not bump rowToggle again.
            if (position > this.maxPositionSeen) {
                this.positionSides.put(position, -1);
                ++this.rowToggle;
            }

         } else {
               // Relies on the previous position having been recorded already; an unrecorded
               // neighbour (null) is treated like 0.
               Integer prevSide = (Integer)this.positionSides.get(position - 1);

            // The wide left side goes to a card that follows a 0 or unrecorded card, and only
            // while it is odd or some big card has been seen. The first card, or a card after a
            // big card or after a 1, takes wide-right.
            if (position != 0 && (this.rowToggle != 0 || position % 2 != 0) && (prevSide == null || prevSide.intValue() == 0)) {
                  newLeftOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_package_side);
                  outRect.left = newLeftOffset;
                  newRightOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
                  outRect.right = newRightOffset;
                  this.positionSides.put(position, 1);

                  } else {
                     newLeftOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_side_small);
                     outRect.left = newLeftOffset;
                     newRightOffset = parent.getResources().getDimensionPixelSize(R.dimen.spacing_package_side);
                     outRect.right = newRightOffset;
                     this.positionSides.put(position, 0);
               }
            }

       this.maxPositionSeen = Math.max(this.maxPositionSeen, position);
   }
}
