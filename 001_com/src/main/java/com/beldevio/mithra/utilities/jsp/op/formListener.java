/*
 * Lays out form content for JSP pages as nested tables of doc objects, taking each piece from a
 * shared content map keyed by a lowercased table name plus an area suffix. genFullObjects walks a
 * fixed grid of nine rows by left, center and right areas and fills each cell through getObject.
 * In print mode it repeats the grid once per page, with a title band from genTitleObjects, until
 * no cell yields more content. Overridable area width and span hooks let subclasses shape the
 * grid, and genVrtQryObjects builds a query dialog whose script goes onto the listener's page
 * operator. Instances also carry per-page state: the connection, current result set, head and foot
 * objects and table options.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.omni.form.formOperator;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.tableOprInfo;
import com.beldevio.mithra.utilities.jsp.docBody;
import com.beldevio.mithra.utilities.jsp.docNewPage;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docString;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;

import java.util.Map;
import java.util.Vector;

public class formListener   extends _formListener
{
protected adoConnection connObj = null;
/**
 * Shared by all instances and both genBodyTbl overloads; each call takes the next value so
 * generated table names stay distinct, e.g. the first two calls get suffixes 1 and 2.
 */
static int counterForThisClassTblOpr = 1;

   adoResultSet aCurrOprRstSet = null;
   public final int NuD_LeftDir = 1;
   public final int NuD_CenterDir = 2;
   public final int NuD_RightDir = 3;

   /**
    * Column order of the layout grid; genFullObjects and genTitleObjects build one cell per entry
    * and use the entry as part of the content key.
    */
   public static String[] areaAry = new String[]{"left","center","right"};

   Vector mstTbloVtr = null;
   adoOpr.tblObserver dtlTblo = null;

   public formListener(){ super(); }

   /**
    * Builds a two-column table with mObj spanning the first row; a second row holds dObj and iObj
    * side by side, and when iObj is null dObj alone spans both columns. The second row is added
    * only when at least one of them is present, and a null mObj becomes an empty string so the
    * first cell always exists.
    */
   public static tblTable genBodyTbl( Object mObj , Object dObj , Object iObj ){

      tblTable tbl = new tblTable(2); tbl.setName( "formListener_genBodyTbl_fun2_" + counterForThisClassTblOpr++ );
      tbl.setCellspacingWid(0);
      tbl.setCellpaddingWid(0);
      tbl.setBorderWidth(0);
      tbl.setWidPercent( 98 );

      tblTR tr = new tblTR();
      tblTR detailTR = new tblTR();

      if( null == mObj ){ mObj = "";  }
      tblTD mtd = new tblTD( mObj );

      mtd.setColSpan( 2 );
      tr.add( mtd ); tbl.add( tr );

      tblTD dtd = null;
      tblTD idtd = null;

      if( null != dObj ){
         dtd = new tblTD( dObj );
         detailTR.add( dtd );
      }

      if( null != iObj ){
         idtd = new tblTD( iObj );
         detailTR.add( idtd );
      }else if( null != dtd ){
         dtd.setColSpan( 2 );
      }

      if( null != dObj || null != iObj ){
         tbl.add( detailTR );
      }
      return tbl;
   }

   /**
    * Single-argument form: only the spanning first row, with a null mObj shown as an empty string.
    */
   public static tblTable genBodyTbl( Object mObj ){

      tblTable tbl = new tblTable(2); tbl.setName( "formListener_genBodyTbl_" + counterForThisClassTblOpr++ );
      tbl.setCellspacingWid(0);
      tbl.setCellpaddingWid(0);
      tbl.setBorderWidth(0);
      tbl.setWidPercent( 98 );

      tblTR tr = new tblTR();
      tblTR detailTR = new tblTR();

      if( null == mObj ){ mObj = "";  }
      tblTD mtd = new tblTD( mObj );

      mtd.setColSpan( 2 );
      tr.add( mtd ); tbl.add( tr );

      tblTD dtd = null;
      tblTD idtd = null;

      return tbl;
   }



   static int createTblCounterForGenFullObjects = 1;
   /**
    * Without printing, returns the single 9x3 grid built on the first pass. With prntFlag set,
    * returns a docBody holding, per page, the title table, that page's grid and a page break.
    * pageCnt goes to every getObject call so multi-page content advances one element per page, and
    * the loop stops at the first pass where no cell reports content, so that pass's grid is not
    * added.
    */
   public static docObject genFullObjects(formListener frmLsnr, Map contentMap, String mTbl, String title, boolean detailFlag, boolean prntFlag )
   {
      docObject retdObject = null;
      if( true == prntFlag ){
         retdObject = new docBody();
      }

      int pageCnt = 0;
      while( true ){
         docObject bodyTopTable = null;
         if( true == prntFlag ){
            bodyTopTable = frmLsnr.genTitleObjects( contentMap, mTbl, title, prntFlag, pageCnt );
         }

         boolean haveMoreElement = false;
         tblTable tbl = new tblTable( 3 );
         tbl.setBorderWidth( 0 );
         tbl.setName( "formListener_genFullObjects_" + createTblCounterForGenFullObjects++ );
         tbl.setWidPercent( 100 ); tbl.setCellpaddingWid( 0 ); tbl.setCellspacingWid( 0 );
         // Lowercased so keys match those getObject builds; a null or blank name is left as is.
         if( null != mTbl && mTbl.trim().length() > 0 ){  mTbl = mTbl.toLowerCase();  }

         for( int i = 1 ; i <= 9 ; i++ ){
            tblTR tr = new tblTR();
            for( int j = 0 ; j < areaAry.length ; j++ ){
               tblTD td = new tblTD(); td.setWidth( 0 );
               String area = areaAry[ j ];

               Object mObj = null;
               boolean cellGotObj = false;
               // Row 1's center cell is the main content and uses the bare table name as key;
               // every other cell uses name_area_row, e.g. "orders" with left and row 3 gives
               // "orders_left_3".
               if( true == area.equals( "center" ) && i == 1 ){
                  boolean gotObj = false;
                  if( true == contentMap.containsKey( mTbl ) ){
                     gotObj = getObject( contentMap, mTbl, td, detailFlag, prntFlag, pageCnt );
                     if( true == gotObj ){ haveMoreElement = true; cellGotObj = true; }
                  }
               }else{
                  String pfix = "_" + area + "_" + i;
                  String key = mTbl + pfix;
                  if( true == contentMap.containsKey( key ) ){
                     boolean gotObj = getObject( contentMap, ( mTbl + pfix ) , td, detailFlag, prntFlag, pageCnt );
                     if( true == gotObj ){ haveMoreElement = true; cellGotObj = true; }
                  }
               }

               // Layout hooks apply only to cells that received content; empty cells stay at width
               // 0. A null width from getAreaWidth falls back to width 1, and spans of 1 or less
               // are left unset.
               if( true == cellGotObj ){
                  String widStr = frmLsnr.getAreaWidth( area, i );
                  if( null != widStr ){  td.setWidthString( widStr );  }
                  else{  td.setWidth( 1 );  }

                  int colspan = frmLsnr.getAreaColSpan( area ,i );
                  if( colspan > 1 ){
                     td.setColSpan( colspan );
                  }

                  int rowspan = frmLsnr.getAreaRowSpan( area ,i );
                  if( rowspan > 1 ){
                     td.setRowSpan( rowspan );
                  }
               }
               tr.add( td );
            }
            tbl.add( tr );
         }

         // haveMoreElement is false when every getObject call on this pass returned false, which
         // in print mode marks the end of the pages.
         if( false == prntFlag ){
            retdObject = tbl;
            break;
         }else if( false == haveMoreElement ){
            break;
         }else{
            if( null != bodyTopTable ){
               retdObject.add( bodyTopTable );
            }
            retdObject.add( tbl );
            retdObject.add( new docNewPage() );
         }
         pageCnt ++;
      } // for while loop.

      return retdObject;
   }

   /**
    * Overload with detailFlag false.
    */
   public static docObject genFullObjects(formListener frmLsnr, Map contentMap, String mTbl, String title, boolean prntFlag){
      return genFullObjects( frmLsnr, contentMap, mTbl, title, false, prntFlag );
   }


   /**
    * Builds the one-row, three-cell band shown above each printed page: the center cell gets the
    * title object from jspInitInformation with genTitleString applied, and each area may add
    * content stored under name_area_999, passing prntPage so page-dependent content follows the
    * current page. Errors while building the title are swallowed so the band is still returned.
    */
   public tblTable genTitleObjects( Map contentMap ,String mTbl, String title, boolean prntFlag, int prntPage ){
      tblTable tbl = new tblTable( 3 ); tbl.setWidPercent( 98 ); tbl.setBorderWidth( 0 );
      tbl.setCellpaddingWid( 0 ); tbl.setCellspacingWid( 0 );
      tblTR tr = new tblTR();
      tblTD[] td = new tblTD[ areaAry.length ];
      for( int j = 0 ; j < areaAry.length ; j++ ){
         td[ j ] = new tblTD();
         String area = areaAry[ j ];
         try{
            if( area.equals( "center" ) ){
               docObject dtit = jspInitInformation.getTitlaObject( genTitleString( title ) , prntFlag );
               td[j].add( dtit );
            }
         }catch( Exception exp ){
         }
         String key = mTbl + "_" + area + "_999";
         if( true == contentMap.containsKey( key ) ){
            getObject( contentMap, key , td[j], false, prntFlag, prntPage );
         }
         tr.add( td[j] );
      }
      tbl.add( tr );

      return tbl;
   }

   /**
    * Hook for subclasses to alter the page title; the default returns it unchanged.
    */
   public String genTitleString( String title ){ return title; }


   static int createTblCounterForGenVrtQryObjects;
   /**
    * Builds a two-column query form from the column list in the operatorArgument entry of the
    * name_map entry: one labelled text input per non-hidden column, then a row with two buttons.
    * It also emits a chkValues script that, for each filled input, appends (name like '%value%')
    * joined by ' and ', doubling single quotes, then returns the string through window.returnValue
    * and closes the window. E.g. a="x'y" and b empty yield (a like '%x''y%').
    */
   public static docObject genVrtQryObjects(formListener frmLsnr, Map contentMap, String mTbl, String title )
   {
      docObject retdObject = null;
      docObject bodyTopTable = null;

      boolean haveMoreElement = false;
      tblTable tbl = new tblTable( 2 );
      tbl.setBorderWidth( 0 );
      tbl.setName( "formListener_genVrtQryObjects_" + createTblCounterForGenVrtQryObjects++ );
      tbl.setWidPercent( 100 ); tbl.setCellpaddingWid( 0 ); tbl.setCellspacingWid( 0 );
      if( null != mTbl && mTbl.trim().length() > 0 ){  mTbl = mTbl.toLowerCase();  }
      Map dCntMap = (Map)contentMap.get( mTbl.trim().toLowerCase() + "_map" );
      formOperator.formOprArgu fOpr = null;
      try{
         fOpr = (formOperator.formOprArgu)dCntMap.get( "operatorArgument" );
      }catch( Throwable thr ){
         ;
      }finally{
         ;
      }

      Vector vtr = fOpr.colDataVtr;
      StringBuffer sb = new StringBuffer();
      sb.append( "function chkValues(){\n" );
      sb.append( " var buff=\"\";\n" );

      for( int i = 0 ; i < vtr.size() ; i++ ){
         adoOpr.dtlCnt dCnt = (adoOpr.dtlCnt)vtr.get( i );
         if( true != dCnt.hidFlag ){
            formInputObj fio = new formInputObj();
            fio.setName( dCnt.name );

            sb.append( "if( " + dCnt.name.trim() + ".value.length > 0 ){\n" );
            sb.append( " if( buff.length > 0 ){ \n" );
            sb.append( "  buff=buff+' and ';\n" );
            sb.append( " } \n" );

            sb.append( " buff = buff + \"(" + dCnt.name + " like '%\"+" + dCnt.name.trim() + ".value.replace(/'/g,\"''\")+\"%')\" ;\n" );
            sb.append( "}\n" );

            fio.setType( "text" );

            tblTR tr = new tblTR();
            tblTD tdLabel = new tblTD();
            tdLabel.add( new docString( dCnt.caption ) );
            tr.add( tdLabel );

            tblTD tdInp = new tblTD();  tdInp.add( fio );
            tr.add( tdInp );

            tbl.add( tr );
         }
      }

      sb.append( " window.returnValue = buff;\n" );
      sb.append( " window.close();           \n" );
      sb.append( "}\n" );

      // The script is registered with the page operator so the first button's onclick can call
      // chkValues; the second button has no click script.
      frmLsnr.pgop.appendJavaScriptString( sb.toString() );

      tblTR tr = new tblTR();
      tblTD td1 = new tblTD();
      formInputObj btn1 = new formInputObj();
      btn1.setName( "action" );
      btn1.setType( "Button" );
      btn1.setValue( "【查詢】" );
      btn1.setOnClickScript( "chkValues();" );
      td1.add( btn1 );
      tr.add( td1 );

      tblTD td2 = new tblTD();
      formInputObj btn2 = new formInputObj();
      btn2.setName( "action" );
      btn2.setType( "Button" );
      btn2.setValue( "【取消】" );
      td2.add( btn2 );
      tr.add( td2 );

      tbl.add( tr );

      retdObject = tbl;
      return retdObject;
   }

   /**
    * Ignores prntFlag; the query form is the same whether or not the page is printed.
    */
   public static docObject genVrtQryObjects(formListener frmLsnr, Map contentMap, String mTbl, String title, boolean prntFlag){
      return genVrtQryObjects( frmLsnr, contentMap, mTbl, title );
   }


   /**
    * Places the content stored for tbl into parent and reports whether it yielded content for this
    * page. tbl is trimmed and lowercased; its name_map entry holds a single object under docObj
    * and per-page objects under docObjVector, and a listener stored under name_formLsnr wraps the
    * content with its head and foot objects. Returns false when tbl is null or there is no map.
    */
   public static boolean getObject( Map contentMap, String tbl , docObject parent, boolean detailFlag , boolean prntFlag, int pageCnt ){
      boolean retFlag = false;
      if( null == tbl ){ return retFlag; }
      tbl = tbl.trim().toLowerCase();
      Map dCntMap = (Map)contentMap.get( tbl + "_map" );
      if( null == dCntMap ){ return retFlag; }
      formListener flsnr = (formListener)contentMap.get( tbl + "_formLsnr" );
      docObject objVtr = null;

      try{
         objVtr = (docObject)dCntMap.get( "docObjVector" );
      }catch( Throwable thr ){
         ;
      }finally{
         // An absent or wrongly typed vector is replaced by an empty docObject, so such content is
         // handled as single-object content below.
         if( null == objVtr ){ objVtr = new docObject(); }
      }

      if( null == objVtr ){ return retFlag; }

      if( null != flsnr ){ parent.addObject( flsnr.getDefaultHeadObject() ); }

      Object currdobj = dCntMap.get( "docObj" );
      if( false == prntFlag ){
         parent.addObject( currdobj );
         retFlag = true;
      }else{
         // Print mode: single-object content counts only on page 0. With per-page objects, pages
         // in range add that page's object and return true, while later pages repeat the last
         // object and return false; e.g. with three objects, pages 0-2 return true and page 3 adds
         // object 2 and returns false, ending genFullObjects.
         if( 0 == objVtr.elementSize() ){
            parent.addObject( currdobj );
            retFlag = ( 0 == pageCnt );
         }else if( pageCnt >= objVtr.elementSize() ){
            parent.add( objVtr.get( objVtr.elementSize() - 1 ) );
         }else{
            parent.add( objVtr.get( pageCnt ) );
            retFlag = true;
         }
      }

      if( null != flsnr ){ parent.addObject( flsnr.getDefaultFootObject() ); }
      return retFlag;
   }

   /**
    * Wrapped around every piece of content getObject places for this listener; both default to
    * empty strings.
    */
   Object defHeadObj = "", defFootObj = "";
   public Object getDefaultHeadObject(){ return defHeadObj; }
   public Object getDefaultFootObject(){ return defFootObj; }
   public void setDefaultHeadObject( Object headObj ){  defHeadObj = headObj; }
   public void setDefaultFootObject( Object footObj ){  defFootObj = footObj; }

   formListener detailMasterLsnr = null ;
   public void setDetailMasterLsnr( formListener lsnr ){
      detailMasterLsnr = lsnr;
   }
   public formListener getDetailMasterLsnr(){
      return detailMasterLsnr;
   }

   String webRootPath = "";
   public String getWebRootPath(){ return webRootPath; }
   public void setWebRootPath( String str ){ webRootPath = str; }

   public final void setCurrentOprResultSet( adoResultSet aRstSet ){
      aCurrOprRstSet = aRstSet;
   }
   public final adoResultSet getCurrentOprResultSet(){ return aCurrOprRstSet; }

   /**
    * Hooks with empty defaults for subclasses to react to page items and supply submit-area
    * content.
    */
   public void beginProcessPageItem( tableOprInfo tblOprInfo , adoResultSet rstSet ) {}
   public void endProcessPageItem( tableOprInfo tblOprInfo , adoResultSet rstSet ) {}
   public void updateProcessPageItem( tableOprInfo tblOprInfo , adoResultSet rstSet ){}
   public Object addSubmitAreaObj(){ return ""; }
   public boolean printHeadByDetailObjIdx( int idx ){ return true; }
   public boolean printNewPageByDetailObjIdx( int idx ){ return true; }

   public void setConnectionObject( adoConnection obj ){ connObj = obj; }
   public adoConnection getConnectionObject( ){ return connObj; }

   /**
    * Grid hooks consulted by genFullObjects only for cells that hold content; the defaults give no
    * width string and spans of 1, leaving such a cell at width 1 with no spans set.
    */
   public String getAreaWidth( String area, int areaCnt ){  return null;  }
   public int getAreaRowSpan( String area, int areaCnt ){ return 1; }
   public int getAreaColSpan( String area, int areaCnt ){ return 1; }


   /**
    * Table listener with a border of 1, 98% width and height, and no cell spacing or padding.
    */
   class tblLisnr extends tableListener{
      public tblLisnr(){
         bordWid = 1; widPercentWid = 98; heiPercent = 98; cellSpacing = 0; cellPadding = 0;
      }
   }

   public tableListener getTableListner(){
      return new tblLisnr();
   }

   /**
    * Created lazily so callers always get an observer; setOprTableOption can replace it, and after
    * setting null the next get creates a fresh one.
    */
   public adoOpr.tblObserver getOprTableOption(){
      if( dtlTblo == null ){
         dtlTblo = new adoOpr.tblObserver();
      }
      return dtlTblo;
   }

   public void setOprTableOption( adoOpr.tblObserver tblOpt ){
      dtlTblo = tblOpt;
   }


   /**
    * Also lazy: a null vector, including one set through setMasterTableOptionVector, is replaced
    * by a new empty Vector on the next get.
    */
   public Vector getMasterTableOptionVector(){
      if( null == mstTbloVtr ){
         mstTbloVtr = new Vector();
      }
      return mstTbloVtr;
   }

   public void setMasterTableOptionVector(Vector tblOptVtr){
      mstTbloVtr = tblOptVtr;
   }
}
