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
  status varchar(20), ReadPropriety varchar(10), WritePropriety varchar(10), DeletePropriety varchar(10),
  QueryPropriety varchar(10), ExecuteDesciption varchar(200), ExecutePropriety varchar(10));
CREATE TABLE tusrgroup (__RID int NOT NULL PRIMARY KEY, gid varchar(100), name varchar(100), placeid varchar(100),
  description varchar(200));
CREATE TABLE tusrgroupdetail (__RID int NOT NULL PRIMARY KEY, LinkRid int, ItemID int, ItemName varchar(100),
  ItemDescription varchar(200));
CREATE TABLE tusrgroupdetailitem (__RID int NOT NULL PRIMARY KEY, LinkRid int, itemId int, modName varchar(100),
  status varchar(20), ReadPropriety varchar(10), WritePropriety varchar(10), DeletePropriety varchar(10),
  QueryPropriety varchar(10), ExecuteDesciption varchar(200), ExecutePropriety varchar(10));
CREATE TABLE tusrbelonggroupdetail (__RID int NOT NULL PRIMARY KEY, linkrid int, grpId int);
CREATE TABLE tusrcertmapping (subject varchar(500), issuer varchar(500), usr varchar(100), cert text);
CREATE TABLE tsyssetting (__RID int NOT NULL PRIMARY KEY, name varchar(200), value text);
CREATE TABLE tjspgenmoduledef (__RID int NOT NULL PRIMARY KEY, pgid varchar(50), tblName varchar(100),
  scope varchar(20), type varchar(200), succeed varchar(200), fail varchar(200), inventory varchar(200),
  pkgName varchar(200));
CREATE TABLE tnews (__RID int NOT NULL PRIMARY KEY, newsDate datetime, menoStr text);
CREATE TABLE tweather (__RID int NOT NULL PRIMARY KEY, city varchar(100), reference varchar(500));
