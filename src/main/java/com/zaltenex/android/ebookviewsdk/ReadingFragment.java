/*
 * Hosts a BookView and connects it to the host activity. newInstance stores the file path and book
 * id as arguments, onAttach takes the activity as the listener, onCreateView routes touches to a
 * gesture detector, and onActivityCreated either loads the book at once or signs it first. Loading
 * sets the book id on the shared EBookSDKController and restores the saved chapter index and
 * position for the file path; onStop writes both back. BookView events return through the
 * OnBookViewListener methods and become page turns or listener calls, and one ProgressDialog
 * covers both the signing and the opening waits.
 */
package com.zaltenex.android.ebookviewsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.ebook.EbookSDK$SignBookListener;

import java.util.List;

public class ReadingFragment extends Fragment implements BookView.OnBookViewListener {
   private String filePath;
   int bookId;
   private BookView bookView;
   ReadingFragment$OnReadingFragmentListener listener;
   private ProgressDialog loadingDialog;

   /**
    * The arguments are read back in onActivityCreated and loadBook. A fragment made without this
    * factory has no arguments, so onActivityCreated only logs a warning.
    */
   public static ReadingFragment newInstance(String path, int bookId) {
      ReadingFragment fragment = new ReadingFragment();
      Bundle args = new Bundle(1);
      args.putString("ARG_FILE_PATH", path);
      args.putInt("ARG_BOOK_ID", bookId);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * The parameter only goes to the controller; the path is re-read from the arguments each time.
    * The path is set and load() runs before the saved position and index are applied, and
    * display() is called only after both are set.
    */
   private void loadBook(int bookId) {
      EBookSDKController.getInstance().setBookId(bookId);
      this.filePath = this.getArguments().getString("ARG_FILE_PATH");
      this.bookView.setFilePath(this.filePath);
      this.bookView.load();
      this.bookView.setPosition(PrefUtils.getChapterPosition(this.getActivity(), this.filePath));
      this.bookView.setIndex(PrefUtils.getChapterIndex(this.getActivity(), this.filePath));
      this.bookView.display();
   }

   /**
    * Reuses the dialog if one is held, so a repeat call only updates the message and shows it
    * again.
    */
   private void showLoadingDialog(String message) {
      if (this.loadingDialog == null) {
         this.loadingDialog = new ProgressDialog(this.getActivity());
      }

      this.loadingDialog.setCanceledOnTouchOutside(false);
      this.loadingDialog.setMessage(message);
      this.loadingDialog.show();
   }

   final void dismissLoadingDialog() {
      if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
         this.loadingDialog.dismiss();
         // Clearing the reference makes the next showLoadingDialog build a fresh dialog from the
         // activity that is current at that time.
         this.loadingDialog = null;
      }

   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Bundle args = this.getArguments();
      if (args != null && args.containsKey("ARG_FILE_PATH")) {
         this.bookId = args.getInt("ARG_BOOK_ID");
         // Only positive ids go through the signing check; a zero or negative id loads the file
         // straight away.
         if (this.bookId > 0) {
            if (EBookSDKController.getInstance().hasPemFile(this.bookId)) {
               this.loadBook(this.bookId);
            } else {
               // The book has to be signed before it can be opened.
               this.showLoadingDialog(this.getString(R$string.book_open_tips));
               EBookSDKController.getInstance().signBook(this.bookId, new EbookSDK$SignBookListener() {
                  @Override
                  public void onSignCompleted(int code, String msg, long bookId, String filePath) {
                      Log.i("ReadingFragment", "sign onFinish: " + code + " " + msg);
                      ReadingFragment.this.dismissLoadingDialog();
                      // Nothing is loaded or reported once the fragment or its view is gone.
                      if (!ReadingFragment.this.isAdded() || ReadingFragment.this.getView() == null) {
                          return;
                      }
                      // Signing counts only when it succeeded (code 0) and reports the same id
                      // this fragment holds. A result for any other id goes to onSignFailed with
                      // its code and message, the same as any other failure.
                      if (code == 0 && bookId == (long)ReadingFragment.this.bookId) {
                          ReadingFragment.this.loadBook(ReadingFragment.this.bookId);
                      } else if (ReadingFragment.this.listener != null) {
                          ReadingFragment.this.listener.onSignFailed(code, msg);
                      }
                     
                  }
               });
            }
         } else {
            this.loadBook(this.bookId);
         }

      } else {
         Log.w("ReadingFragment", "run: file path is empty!");
      }
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Attaching to an activity that does not implement the listener throws, so such an activity
      // cannot host this fragment.
      if (!(activity instanceof ReadingFragment$OnReadingFragmentListener)) {
         throw new RuntimeException("Activity must be implement OnReadingFragmentListener");
      } else {
         this.listener = (ReadingFragment$OnReadingFragmentListener)activity;
      }
   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View layout = inflater.inflate(R$layout.fragment_reading, (ViewGroup)null);
      this.bookView = (BookView)layout.findViewById(R$id.book_view);
      this.bookView.setOnBookViewListener(this);
      final GestureDetector gestureDetector = new GestureDetector(this.getActivity().getApplicationContext(), new BookViewGestureListener(this.bookView,
    		  																																						this));
      // Every touch on the BookView is passed to the gesture detector, and the detector's result
      // becomes the onTouch return value. BookViewGestureListener is built with both the view and
      // this fragment.
      this.bookView.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
         }
      });
      return layout;
   }

   @Override
   public void onDestroyView() {
      // The dialog is dismissed before super, so it does not stay on screen after the view is
      // gone.
      this.dismissLoadingDialog();
      super.onDestroyView();
   }

   @Override
   public void onStop() {
      super.onStop();
      FragmentActivity act = this.getActivity();
      if (act != null) {
         // Index and position are saved under the file path, the same key that loadBook reads
         // back.
         PrefUtils.setChapterIndex(act, this.filePath, this.bookView.getIndex());
         PrefUtils.setChapterPosition(act, this.filePath, this.bookView.getProgressPosition());
      }

   }

   @Override
   public boolean onTapCenter(BookView bookView) {
      Log.i("ReadingFragment", "onTagCenter: ");
      // With no listener, a center tap is reported as not handled (false).
      return this.listener != null && this.listener.onCenterTapped();
   }

   @Override
   public boolean onTapLeft(BookView bookView) {
      Log.i("ReadingFragment", "onTapLeft: ");
      bookView.previousPage();
      // Taps turn the page but return false, while the swipe methods below return true; the value
      // goes back to whatever invoked these callbacks.
      return false;
   }

   @Override
   public boolean onTapRight(BookView bookView) {
      Log.i("ReadingFragment", "onTapRight: ");
      bookView.nextPage();
      return false;
   }

   @Override
   public boolean onSwipeNext(BookView bookView) {
      bookView.nextPage();
      return true;
   }

   @Override
   public boolean onSwipePrevious(BookView bookView) {
      bookView.previousPage();
      return true;
   }

   @Override
   public void onPageChanged() {
      if (this.listener != null) {
         // On each page change, the listener receives the response code and message the controller
         // currently holds.
         this.listener.onResponse(EBookSDKController.getInstance().getRespCode(), EBookSDKController.getInstance().getRespMsg());
      }

   }

   @Override
   public void onContentsLoaded(List<BookIndexInfo.BookContent> contents) {
      if (this.listener != null) {
         this.listener.onBookContents(contents);
      }

   }

   @Override
   public void onTapImage(String path) {
      Log.i("ReadingFragment", "onTapImage: " + path);
      if (this.listener != null) {
         this.listener.onImageTapped(path);
      }

   }

   @Override
   public void onBookOpening() {
      this.showLoadingDialog(this.getString(R$string.book_open_tips));
   }

   @Override
   public void onBookLoaded() {
      this.dismissLoadingDialog();
   }

   public int getCurrentPageIndex() {
      // Returns 0 when the view or its page spine is missing, and also when the reader really is
      // at index 0, so a caller cannot tell those cases apart.
      return this.bookView != null && this.bookView.getPageSpine() != null ? this.bookView.getPageSpine().getCurrentIndex() : 0;
   }

   public void navigateTo(int index) {
      Log.i("ReadingFragment", "navigateTo: " + index);
      // Uses bookView without a check, so it needs onCreateView to have run first.
      this.bookView.goTo(index, 0);
   }
}
