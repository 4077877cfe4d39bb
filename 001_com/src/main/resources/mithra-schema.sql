-- mithra's tables on MariaDB (design.md "Databases"): the data dictionary, users, groups and their rights,
-- system settings, page modules, news, weather and certificate-to-user mappings. Table names are lower case.
CREATE TABLE tdatadict (__RID int NOT NULL PRIMARY KEY, name varchar(100), chName varchar(200), Quote text,
  description text, dbName varchar(100), packageName varchar(200), sqlString text, formName varchar(200),
  queryName varchar(200), reportName varchar(200), relateReport varchar(200), urlDir varchar(200));
CREATE TABLE tdatadictdetail (__RID int NOT NULL PRIMARY KEY, LinkRid int, colName varchar(100), chName varchar(200),
  colType varchar(50), fieldOrder int, colCaption varchar(200), colSize int, Descript text, isHidden varchar(10),
  colSpan int, rowSpan int, selectStr text, inputMask text, wrap varchar(10), colPrecision int, DefaultValue varchar(200),
  calcType varchar(50), DisplayWidth int, isRid varchar(10), isWrap varchar(10), sepEmp varchar(50), checkSel varchar(10),
  isReadOnly varchar(10), deleteFlag varchar(10), grpKey varchar(50));
CREATE TABLE tuser (__RID int NOT NULL PRIMARY KEY, UserID varchar(100), name varchar(100), PlaceID varchar(100),
  Password varchar(200), Tel1 varchar(50), Tel2 varchar(50), Fax varchar(50), Address varchar(200), EmpID varchar(50),
  title varchar(100), titleClass varchar(50), titleLevel int, eMail varchar(100));
CREATE TABLE tuserdetail (__RID int NOT NULL PRIMARY KEY, LinkRid int, ItemID int, ItemName varchar(100),
  ItemDescription varchar(200));
CREATE TABLE tuserdetailitem (__RID int NOT NULL PRIMARY KEY, LinkRid int, itemId int, modName varchar(100),
  status varchar(200), ReadPropriety varchar(10), WritePropriety varchar(10), DeletePropriety varchar(10),
  QueryPropriety varchar(10), ExecuteDesciption varchar(200), ExecutePropriety varchar(10));
CREATE TABLE tusrgroup (__RID int NOT NULL PRIMARY KEY, gid varchar(100), name varchar(100), placeid varchar(100),
  description varchar(200));
CREATE TABLE tusrgroupdetail (__RID int NOT NULL PRIMARY KEY, LinkRid int, ItemID int, ItemName varchar(100),
  ItemDescription varchar(200));
CREATE TABLE tusrgroupdetailitem (__RID int NOT NULL PRIMARY KEY, LinkRid int, itemId int, modName varchar(100),
  status varchar(200), ReadPropriety varchar(10), WritePropriety varchar(10), DeletePropriety varchar(10),
  QueryPropriety varchar(10), ExecuteDesciption varchar(200), ExecutePropriety varchar(10));
CREATE TABLE tusrbelonggroupdetail (__RID int NOT NULL PRIMARY KEY, linkrid int, grpId varchar(100));
CREATE TABLE tusrcertmapping (subject varchar(500), issuer varchar(500), usr varchar(100), cert text);
CREATE TABLE tsyssetting (__RID int NOT NULL PRIMARY KEY, name varchar(200), value text);
CREATE TABLE tjspgenmoduledef (__RID int NOT NULL PRIMARY KEY, pgid varchar(50), tblName varchar(100),
  scope varchar(20), type varchar(200), succeed varchar(200), fail varchar(200), inventory varchar(200),
  pkgName varchar(200));
CREATE TABLE tnews (__RID int NOT NULL PRIMARY KEY, newsDate datetime, menoStr text);
CREATE TABLE tweather (__RID int NOT NULL PRIMARY KEY, city varchar(100), reference varchar(500));;

-- The administrator "admin" (password "admin", stored as hash;hash(hash)) in group G01 at place P01. Rights are
-- setting groups (detail rows) of items: "選單" lists the menu, "選單_<item>" a sub-menu, "表單_<table>" the rights
-- on a form (genMthUsrAuthorRight), "表單權限" an item per table giving its record page's buttons (opElement.getAuthItem:
-- write enables 【新增】 and 【修改】, delete 【刪除】; without the item they are disabled). A status starting with "$"
-- is a page under the application's root path.
INSERT tuser (__RID, UserID, name, PlaceID, Password, titleLevel) VALUES (1, 'admin', 'Administrator', 'P01',
  'ISMvKXpXpadDiUoOSoAfww==;cVrvC/VmN+dwWe63QOVjzQ==', 0);
INSERT tusrgroup (__RID, gid, name, placeid, description) VALUES (1, 'G01', 'Administrators', 'P01', 'system administrators');
INSERT tusrbelonggroupdetail (__RID, linkrid, grpId) VALUES (1, 1, 'G01');
INSERT tuserdetail (__RID, LinkRid, ItemID, ItemName, ItemDescription) VALUES (1, 1, 1, '選單', 'menu'),
  (2, 1, 2, '表單_tUser', 'user form'), (3, 1, 3, '表單權限', 'record buttons');
INSERT tuserdetailitem (__RID, LinkRid, itemId, modName, status, ReadPropriety, WritePropriety, DeletePropriety,
  QueryPropriety, ExecuteDesciption, ExecutePropriety) VALUES
  (1, 1, 1, 'Samples', '$omni/maMstrContBuilder.sv?mstTbl=tsample', 'true', 'true', 'true', 'true', '', 'true'),
  (2, 2, 1, 'tUser', '', 'true', 'true', 'false', 'true', '', 'true'),
  (3, 1, 3, 'Users', '$omni/maMstrContBuilder.sv?mstTbl=tuser', 'true', 'true', 'true', 'true', '', 'true'),
  (4, 3, 1, 'tdatadict', '', 'true', 'true', 'true', '', '', ''),
  (5, 3, 2, 'tsample', '', 'true', 'true', 'true', '', '', ''),
  (6, 3, 3, 'tuser', '', 'true', 'true', 'true', '', '', '');
INSERT tusrgroupdetail (__RID, LinkRid, ItemID, ItemName, ItemDescription) VALUES (1, 1, 1, '選單', 'menu');
INSERT tusrgroupdetailitem (__RID, LinkRid, itemId, modName, status, ReadPropriety, WritePropriety, DeletePropriety,
  QueryPropriety, ExecuteDesciption, ExecutePropriety) VALUES
  (1, 1, 2, 'Data dictionary', '$omni/fDataDict.jsp', 'true', 'true', 'true', 'true', '', 'true');

-- A sample master table and its detail table, described in the data dictionary: the one-record page of
-- tsample shows its tsampleitem rows below it (bdtable), a detail row links to its master by LinkRid
-- (parentTbls). A caption ending in (*) marks a key field, one ending in (!) a required field.
CREATE TABLE tsample (__RID int NOT NULL PRIMARY KEY, code varchar(20), name varchar(50), qty int);
CREATE TABLE tsampleitem (__RID int NOT NULL PRIMARY KEY, LinkRid int, item varchar(50), amount int);
INSERT tdatadict (__RID, name, chName, Quote, description) VALUES
  (1, 'tsample', 'Sample', 'bdtable:tsampleitem;detailpagerows:10', 'sample master table'),
  (2, 'tsampleitem', 'Sample item', 'parentTbls:tsample;detailpagerows:10', 'sample detail table');
INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colCaption, colSize, isHidden, wrap, DisplayWidth,
  isReadOnly, calcType, sepEmp, checkSel, isRid) VALUES
  (1, 1, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),
  (2, 1, 'code', 'varchar', 1, 'Code(*)', 20, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false'),
  (3, 1, 'name', 'varchar', 2, 'Name(!)', 50, 'false', 'true', 50, 'false', 'NO_CALC', 'center', '1', 'false'),
  (4, 1, 'qty', 'int', 3, 'Qty', 10, 'false', 'true', 10, 'false', 'NO_CALC', 'center', '1', 'false'),
  (5, 2, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),
  (6, 2, 'LinkRid', 'int', 1, 'Link', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'false'),
  (7, 2, 'item', 'varchar', 2, 'Item(!)', 50, 'false', 'false', 50, 'false', 'NO_CALC', 'center', '1', 'false'),
  (8, 2, 'amount', 'int', 3, 'Amount', 10, 'false', 'false', 10, 'false', 'NO_CALC', 'center', '1', 'false');

-- The data dictionary describes itself, for its admin page (omni/fDataDict.jsp): tDataDict records with their
-- tDataDictDetail columns below them.
INSERT tdatadict (__RID, name, chName, Quote, description) VALUES
  (100, 'tdatadict', 'Data dictionary', 'bdtable:tdatadictdetail;detailpagerows:45', 'tables'),
  (101, 'tdatadictdetail', 'Columns', 'parentTbls:tdatadict;detailpagerows:45', 'columns of a table');
INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colCaption, colSize, isHidden, wrap, DisplayWidth,
  isReadOnly, calcType, sepEmp, checkSel, isRid) VALUES
  (100, 100, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),
  (101, 100, 'name', 'varchar', 1, 'Name(!)', 100, 'false', 'false', 30, 'false', 'NO_CALC', 'center', '1', 'false'),
  (102, 100, 'chName', 'varchar', 2, 'Caption', 100, 'false', 'true', 30, 'false', 'NO_CALC', 'center', '1', 'false'),
  (103, 100, 'Quote', 'varchar', 3, 'Quote', 500, 'false', 'true', 60, 'false', 'NO_CALC', 'center', '1', 'false'),
  (104, 100, 'description', 'varchar', 4, 'Description', 500, 'false', 'true', 60, 'false', 'NO_CALC', 'center', '1', 'false'),
  (105, 101, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),
  (106, 101, 'LinkRid', 'int', 1, 'Link', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'false'),
  (107, 101, 'colName', 'varchar', 2, 'Column(!)', 100, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false'),
  (108, 101, 'colType', 'varchar', 3, 'Type', 50, 'false', 'false', 10, 'false', 'NO_CALC', 'center', '1', 'false'),
  (109, 101, 'fieldOrder', 'int', 4, 'Order', 10, 'false', 'false', 5, 'false', 'NO_CALC', 'center', '1', 'false'),
  (110, 101, 'colCaption', 'varchar', 5, 'Caption', 100, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false'),
  (111, 101, 'colSize', 'int', 6, 'Size', 10, 'false', 'false', 5, 'false', 'NO_CALC', 'center', '1', 'false');

-- The users page: tuser's records through the form and query beans that its row names (visitUserInfoBean,
-- visitUsrGroupInfoQryBean).
INSERT tdatadict (__RID, name, chName, formName, queryName, description) VALUES (102, 'tuser', 'Users',
  'com.beldevio.mithra.omni.jsp.visitUserInfoBean', 'com.beldevio.mithra.omni.jsp.visitUsrGroupInfoQryBean', 'users');
INSERT tdatadictdetail (__RID, LinkRid, colName, colType, fieldOrder, colCaption, colSize, isHidden, wrap, DisplayWidth,
  isReadOnly, calcType, sepEmp, checkSel, isRid) VALUES
  (112, 102, '__RID', 'int', 0, 'RID', 10, 'true', 'false', 10, 'true', 'NO_CALC', 'center', '1', 'true'),
  (113, 102, 'UserID', 'varchar', 1, 'User(*)', 100, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false'),
  (114, 102, 'name', 'varchar', 2, 'Name(!)', 100, 'false', 'true', 30, 'false', 'NO_CALC', 'center', '1', 'false'),
  (115, 102, 'PlaceID', 'varchar', 3, 'Place', 100, 'false', 'false', 20, 'false', 'NO_CALC', 'center', '1', 'false'),
  (116, 102, 'title', 'varchar', 4, 'Title', 100, 'false', 'true', 30, 'false', 'NO_CALC', 'center', '1', 'false'),
  (117, 102, 'eMail', 'varchar', 5, 'E-mail', 100, 'false', 'false', 30, 'false', 'NO_CALC', 'center', '1', 'false');
